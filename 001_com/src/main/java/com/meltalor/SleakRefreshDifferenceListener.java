/*
 * Forwards each SWT event it receives to SolarSleak.refreshDifference, ignoring the event's
 * contents entirely.
 */
package com.meltalor;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SleakRefreshDifferenceListener implements Listener {
    final SolarSleak sleak;

    SleakRefreshDifferenceListener(SolarSleak solarSleak) {
        sleak = solarSleak;
    }

    public void handleEvent(Event event) {
        sleak.refreshDifference();
    }
}
