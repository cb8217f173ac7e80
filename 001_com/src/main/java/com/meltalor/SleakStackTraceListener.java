/*
 * Forwards each SWT event it receives to SolarSleak.toggleStackTrace, ignoring the event's
 * contents entirely.
 */
package com.meltalor;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SleakStackTraceListener implements Listener {
    final SolarSleak sleak;

    SleakStackTraceListener(SolarSleak solarSleak) {
        sleak = solarSleak;
    }

    public void handleEvent(Event event) {
        sleak.toggleStackTrace();
    }
}
