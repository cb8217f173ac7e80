/*
 * PrintController subclass, built with access control and an error handler, that supplies the main
 * window's active shell, looked up anew on each call, as its shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.a.export.PrintController;
import com.meltalor.ui.AccessControl;
import com.meltalor.ui.ErrorHandler;

import org.eclipse.swt.widgets.Shell;

class TaskWindow extends PrintController
{
    final MainWindow window;

    TaskWindow(MainWindow window, AccessControl accessControl,
            ErrorHandler errorHandler) {
        super(accessControl, errorHandler);
        this.window = window;
    }

    @Override
    protected Shell getShell() {
        return window.getActiveShell();
    }
}
