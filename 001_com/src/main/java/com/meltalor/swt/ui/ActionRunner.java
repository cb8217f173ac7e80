/*
 * JFace action with a display name whose run simply calls saveBeforeClose on the main window.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.Action;

class ActionRunner extends Action {
    final MainWindow mainWindow;

    ActionRunner(MainWindow mainWindow, String name) {
        super(name);
        this.mainWindow = mainWindow;
    }

    @Override
    public void run() {
        mainWindow.saveBeforeClose();
    }
}
