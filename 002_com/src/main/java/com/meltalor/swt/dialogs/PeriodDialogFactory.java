package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.PeriodModel;
import com.meltalor.swt.dialogs.allocation.PeriodDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates a PeriodDialog on the given shell from a PeriodModel.
 */
class PeriodDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    PeriodDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    protected Dialog createDialog(Shell shell, PeriodModel periodModel) {
        return new PeriodDialog(shell, periodModel);
    }

    /**
     * The cast selects the typed overload rather than recursing, and other model types throw
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (PeriodModel)model);
    }
}
