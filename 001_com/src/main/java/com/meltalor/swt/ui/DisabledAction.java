/*
 * RunAction variant that always reports itself disabled, whatever state the window is in.
 */
package com.meltalor.swt.ui;

class DisabledAction extends RunAction {
    final MainWindow mainWindow;

    DisabledAction(MainWindow mainWindow, String name) {
        super(mainWindow, name);
        this.mainWindow = mainWindow;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
