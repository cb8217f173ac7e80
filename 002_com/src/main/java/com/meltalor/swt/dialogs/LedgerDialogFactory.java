/*
 * Builds LedgerDialog windows for LedgerModel values; the shell provider is kept by
 * DialogFactoryBase.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.LedgerModel;
import com.meltalor.swt.dialogs.allocation.LedgerDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class LedgerDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    LedgerDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Target of the override's cast; the model is passed unchanged.
     */
    protected Dialog createDialog(Shell shell, LedgerModel ledgerModel) {
        return new LedgerDialog(shell, ledgerModel);
    }

    /**
     * Without the cast this call would select itself; a non-LedgerModel model throws
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (LedgerModel)model);
    }
}
