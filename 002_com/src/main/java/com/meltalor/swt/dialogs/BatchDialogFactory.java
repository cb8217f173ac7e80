/*
 * Turns a BatchModel into a BatchDialog for DialogFactoryBase, which is given the shell provider.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.BatchModel;
import com.meltalor.swt.dialogs.allocation.BatchDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class BatchDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    BatchDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Receives the model already cast by the override below.
     */
    protected Dialog createDialog(Shell shell, BatchModel batchModel) {
        return new BatchDialog(shell, batchModel);
    }

    /**
     * Without the cast this call would pick itself again; a non-BatchModel model throws
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (BatchModel)model);
    }
}
