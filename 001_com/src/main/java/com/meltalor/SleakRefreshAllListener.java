/*
 * Forwards each SWT event it receives to SolarSleak.refreshAll, ignoring the event's contents
 * entirely.
 */
package com.meltalor;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SleakRefreshAllListener implements Listener {
    final SolarSleak sleak;

    SleakRefreshAllListener(SolarSleak solarSleak) {
        sleak = solarSleak;
    }

    public void handleEvent(Event event) {
        sleak.refreshAll();
    }
}
