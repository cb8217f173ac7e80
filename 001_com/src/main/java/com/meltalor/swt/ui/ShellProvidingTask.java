/*
 * PdfExporter subclass, built with the given access control, that supplies the main window's
 * active shell, looked up on each call, as its shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.a.export.PdfExporter;
import com.meltalor.ui.AccessControl;

import org.eclipse.swt.widgets.Shell;

class ShellProvidingTask extends PdfExporter
{
        final MainWindow window;

        ShellProvidingTask(MainWindow mainWindow, AccessControl accessControl)
        {
            super(accessControl);
            this.window = mainWindow;
        }

        @Override
        protected Shell getShell()
        {
            return window.getActiveShell();
        }
}
