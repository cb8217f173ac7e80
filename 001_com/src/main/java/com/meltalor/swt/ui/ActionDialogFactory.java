package com.meltalor.swt.ui;

import com.meltalor.ui.JobEdit;
import com.meltalor.swt.dialogs.NameDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

/**
 * Opens a NameDialog for a JobEdit, parented to the main window's active shell.
 */
class ActionDialogFactory extends DialogActionBase {
    final MainWindow mainWindow;

    ActionDialogFactory(MainWindow mainWindow, IShellProvider provider) {
        super(provider);
        this.mainWindow = mainWindow;
    }

    protected Dialog createDialog(JobEdit model) {
        return new NameDialog(mainWindow.getActiveShell(), model);
    }

    @Override
    protected Dialog createDialog(Object model) {
        // Throws ClassCastException if the model is not a JobEdit.
        return createDialog((JobEdit) model);
    }
}
