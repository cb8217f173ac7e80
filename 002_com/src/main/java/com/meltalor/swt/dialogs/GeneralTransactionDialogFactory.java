/*
 * Creates a GeneralTransactionDialog for a GeneralTransaction model; DialogFactoryBase gets the
 * shell provider.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.GeneralTransaction;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class GeneralTransactionDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    GeneralTransactionDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Builds the dialog on the shell the override supplies.
     */
    protected Dialog createDialog(Shell shell, GeneralTransaction generalTransaction) {
        return new GeneralTransactionDialog(shell, generalTransaction);
    }

    /**
     * Casting picks the typed overload instead of calling this method again; a mismatched model
     * throws ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (GeneralTransaction)model);
    }
}
