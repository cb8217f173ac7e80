/*
 * Creates a SharedRecordDialog for a SharedRecordModel, passing the shell provider up to
 * DialogFactoryBase.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.dialogs.allocation.SharedRecordDialog;
import com.meltalor.ui.SharedRecordModel;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class SharedRecordDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    SharedRecordDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Typed target of the cast below; the model is passed unchanged.
     */
    protected Dialog createDialog(Shell shell, SharedRecordModel sharedRecordModel) {
        return new SharedRecordDialog(shell, sharedRecordModel);
    }

    /**
     * Casting selects the typed overload instead of calling this method again; a mismatched model
     * throws ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (SharedRecordModel)model);
    }
}
