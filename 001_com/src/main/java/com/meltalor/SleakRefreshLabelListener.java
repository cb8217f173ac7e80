/*
 * Forwards each SWT event it receives to SolarSleak.refreshLabel, ignoring the event's contents
 * entirely.
 */
package com.meltalor;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SleakRefreshLabelListener implements Listener {
    final SolarSleak sleak;

    SleakRefreshLabelListener(SolarSleak solarSleak) {
        sleak = solarSleak;
    }

    public void handleEvent(Event event) {
        sleak.refreshLabel();
    }
}
