// Stand-in for JDIC's Windows service manager stub (org.jdesktop.jdic.desktop.internal.impl), not
// served by any registry. This stand-in's Desktop needs no native service manager, so there is
// nothing for checkOverridden to check.
package org.jdesktop.jdic.desktop.internal.impl;

public class ServiceManagerStub_windows {

    public static void checkOverridden() {
    }
}
