package com.meltalor.swt.ui;

import com.meltalor.a.editors.AccountEditModel;
import com.meltalor.swt.dialogs.AccountDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

/**
 * Opens a AccountDialog for a AccountEditModel, parented to the main window's active shell.
 */
class ItemDialogFactory extends DialogActionBase {
    final MainWindow mainWindow;

    ItemDialogFactory(MainWindow mainWindow, IShellProvider provider) {
        super(provider);
        this.mainWindow = mainWindow;
    }

    protected Dialog createDialog(AccountEditModel model) {
        return new AccountDialog(mainWindow.getActiveShell(), model);
    }

    @Override
    protected Dialog createDialog(Object model) {
        // Throws ClassCastException if the model is not a AccountEditModel.
        return createDialog((AccountEditModel) model);
    }
}
