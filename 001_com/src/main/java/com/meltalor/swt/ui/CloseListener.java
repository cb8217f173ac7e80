package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Quitting the application (the display's Close event, as from the Mac application menu) closes
 * the main window the usual way, so the open file is saved; the quit goes ahead only if the window
 * closed.
 */
class CloseListener implements Listener {
    final MainWindow window;

    CloseListener(MainWindow window) {
        this.window = window;
    }

    public void handleEvent(Event event) {
        event.doit = !window.isShellAlive() || window.close();
    }
}
