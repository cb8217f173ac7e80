/*
 * Opens a FilterDialog for a FilterModel, handing the shell provider to DialogFactoryBase.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.FilterModel;
import com.meltalor.swt.dialogs.allocation.FilterDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class FilterDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    FilterDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Called only from the override below, after the cast.
     */
    protected Dialog createDialog(Shell shell, FilterModel filterModel) {
        return new FilterDialog(shell, filterModel);
    }

    /**
     * The cast steers overload resolution to the typed method; a non-FilterModel model throws
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (FilterModel)model);
    }
}
