package com.meltalor.swt.ui;

import com.meltalor.a.editors.ReportController;
import com.meltalor.swt.dialogs.PrintPreviewDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

/**
 * Opens a PrintPreviewDialog for a ReportController, parented to the main window's active shell.
 */
class ReportDialogFactory extends DialogActionBase {
    final MainWindow mainWindow;

    ReportDialogFactory(MainWindow mainWindow, IShellProvider provider) {
        super(provider);
        this.mainWindow = mainWindow;
    }

    protected Dialog createDialog(ReportController model) {
        return new PrintPreviewDialog(mainWindow.getActiveShell(), model);
    }

    @Override
    protected Dialog createDialog(Object model) {
        // Throws ClassCastException if the model is not a ReportController.
        return createDialog((ReportController) model);
    }
}
