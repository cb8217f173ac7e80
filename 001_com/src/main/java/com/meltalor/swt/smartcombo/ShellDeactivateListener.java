/*
 * Passes FocusOut to the host's changeDropState only when the event's control lives in the host's
 * own shell. The event's widget must be a Control, or the cast throws.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ShellDeactivateListener implements Listener {
    final SmartCombo host;

    ShellDeactivateListener(SmartCombo host) {
        this.host = host;
    }

    public void handleEvent(Event e) {
        if (((Control) e.widget).getShell() == host.getShell()) {
            host.changeDropState(SWT.FocusOut);
        }
    }
}
