/*
 * Maps a ReconcileController to a ReconcileDialog, with the shell provider kept by
 * DialogFactoryBase.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.actions.ReconcileController;
import com.meltalor.swt.dialogs.allocation.ReconcileDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ReconcileDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    ReconcileDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Builds the dialog on whichever shell the override passes.
     */
    protected Dialog createDialog(Shell shell, ReconcileController reconcileController) {
        return new ReconcileDialog(shell, reconcileController);
    }

    /**
     * The cast steers the call to the typed overload, avoiding recursion; a model of another type
     * throws ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (ReconcileController)model);
    }
}
