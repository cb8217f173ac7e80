/*
 * Forwards each SWT event it receives to SolarSleak.paintCanvas, passing the event along so the
 * canvas is drawn.
 */
package com.meltalor;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SleakPaintListener implements Listener {
    final SolarSleak sleak;

    SleakPaintListener(SolarSleak solarSleak) {
        sleak = solarSleak;
    }

    public void handleEvent(Event event) {
        sleak.paintCanvas(event);
    }
}
