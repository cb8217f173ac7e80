/*
 * Creates OptionsDialog windows for OptionsModel values, handing the shell provider to
 * DialogFactoryBase.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.OptionsModel;
import com.meltalor.swt.dialogs.allocation.OptionsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class OptionsDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    OptionsDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Reached only after the override casts the model.
     */
    protected Dialog createDialog(Shell shell, OptionsModel optionsModel) {
        return new OptionsDialog(shell, optionsModel);
    }

    /**
     * Casting makes the call bind to the typed method; a non-OptionsModel model raises
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (OptionsModel)model);
    }
}
