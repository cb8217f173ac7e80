/*
 * Event listener that makes the main window refresh its action states whenever any event arrives,
 * ignoring the event itself.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.Listener2;

class ChangeCallback implements Listener2
{
    final MainWindow window;

    ChangeCallback(MainWindow parent) {
        this.window = parent;
    }

    public void onEvent(Object event) {
        window.refreshActionStates();
    }
}
