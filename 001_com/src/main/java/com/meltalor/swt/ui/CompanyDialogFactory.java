/*
 * DialogActionBase factory that builds a DefaultAccountsDialog for an AccountRowsModel, parented
 * to the main window's active shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.DefaultAccountsDialog;
import com.meltalor.a.editors.AccountRowsModel;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class CompanyDialogFactory extends DialogActionBase {
    final MainWindow mainWindow;

    CompanyDialogFactory(MainWindow mainWindow, IShellProvider provider) {
        super(provider);
        this.mainWindow = mainWindow;
    }

    protected Dialog createDialog(AccountRowsModel dialogModel) {
        return new DefaultAccountsDialog(mainWindow.getActiveShell(), dialogModel);
    }

    @Override
    protected Dialog createDialog(Object model) {
        // A model that is not an AccountRowsModel fails the cast with ClassCastException; null
        // passes the cast unchanged.
        return createDialog((AccountRowsModel) model);
    }
}
