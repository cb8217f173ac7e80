/*
 * Opens RecordDialog windows over RecordModel values; DialogFactoryBase gets the shell provider.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.RecordModel;
import com.meltalor.swt.dialogs.allocation.RecordDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class RecordDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    RecordDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Only called through the cast in the override below.
     */
    protected Dialog createDialog(Shell shell, RecordModel recordModel) {
        return new RecordDialog(shell, recordModel);
    }

    /**
     * Without the cast the call would resolve to itself; a non-RecordModel model raises
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (RecordModel)model);
    }
}
