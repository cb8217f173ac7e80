/*
 * WindowExceptionHandler whose parent shell is the main window's active shell, looked up at each
 * call.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Shell;

class ShellSupplier extends WindowExceptionHandler {
    final MainWindow mainWindow;

    ShellSupplier(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    @Override
    protected Shell getParentShell() {
        return mainWindow.getActiveShell();
    }
}
