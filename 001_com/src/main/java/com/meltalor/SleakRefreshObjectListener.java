/*
 * Forwards each SWT event it receives to SolarSleak.refreshObject, ignoring the event's contents
 * entirely.
 */
package com.meltalor;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SleakRefreshObjectListener implements Listener {
    final SolarSleak sleak;

    SleakRefreshObjectListener(SolarSleak solarSleak) {
        sleak = solarSleak;
    }

    public void handleEvent(Event event) {
        sleak.refreshObject();
    }
}
