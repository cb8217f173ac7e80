/*
 * Builds an AllocationWindow for a TransactionDialog model; the shell provider goes to
 * DialogFactoryBase.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.actions.TransactionDialog;
import com.meltalor.swt.allocation.AllocationWindow;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class AllocationWindowFactory
extends DialogFactoryBase {
    final MainController controller;

    AllocationWindowFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Reached only through the cast in the override below.
     */
    protected Dialog createDialog(Shell shell, TransactionDialog transactionDialog) {
        return new AllocationWindow(shell, transactionDialog);
    }

    /**
     * The cast selects the typed overload rather than recursing here; any other model type throws
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (TransactionDialog)model);
    }
}
