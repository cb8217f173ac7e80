/*
 * Turns a SummaryModel into a SummaryDialog, with DialogFactoryBase holding the shell provider.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.SummaryModel;
import com.meltalor.swt.dialogs.allocation.SummaryDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class SummaryDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    SummaryDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Reached only after the override casts the model.
     */
    protected Dialog createDialog(Shell shell, SummaryModel summaryModel) {
        return new SummaryDialog(shell, summaryModel);
    }

    /**
     * The cast binds to the typed method rather than recursing; other model types fail with
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (SummaryModel)model);
    }
}
