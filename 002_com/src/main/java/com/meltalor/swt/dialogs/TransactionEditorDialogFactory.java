/*
 * Opens a TransactionEditorDialog over a TransactionEditor model, passing the shell provider to
 * DialogFactoryBase.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.actions.TransactionEditor;
import com.meltalor.swt.dialogs.allocation.TransactionEditorDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class TransactionEditorDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    TransactionEditorDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Called only through the override's cast.
     */
    protected Dialog createDialog(Shell shell, TransactionEditor transactionEditor) {
        return new TransactionEditorDialog(shell, transactionEditor);
    }

    /**
     * The cast makes overload resolution choose the typed method, not this one; a model of another
     * type raises ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (TransactionEditor)model);
    }
}
