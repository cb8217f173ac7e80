/*
 * Removes a display-wide event filter when the widget this listener is added to is disposed, so
 * the filter lives exactly as long as that widget.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;

class FilterRemover implements DisposeListener {
    @Override public void widgetDisposed(DisposeEvent e) {
        // Display.removeFilter throws on a disposed display, which can happen when widgets are
        // disposed as part of display shutdown.
        if (!display.isDisposed())
            display.removeFilter(eventType, listener);
    }

    FilterRemover(Display display, int eventType, Listener listener) {
        this.display = display;
        this.eventType = eventType;
        this.listener = listener;
    }

    final Display display;
    final int eventType;
    final Listener listener;
}
