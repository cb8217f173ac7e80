/*
 * Opens the general transaction dialog for a TransactionEditor passed as the action's context, and
 * parents it on the main window's active shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.a.editors.TransactionEditor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class AccountDialogFactory extends DialogActionBase {
    /**
     * The context must be a TransactionEditor; any other type throws ClassCastException here.
     */
    @Override protected Dialog createDialog(Object context) {
        return createTransactionDialog((TransactionEditor) context);
    }

    protected Dialog createTransactionDialog(TransactionEditor editor) {
        return new GeneralTransactionDialog(owner.getActiveShell(),
                editor);
    }

    AccountDialogFactory(MainWindow owner, IShellProvider parent) {
        super (parent);
        this.owner = owner;
    }

    final MainWindow owner;
}
