/*
 * Turns an ItemModel into an ItemDialog, passing the shell provider up to DialogFactoryBase.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.ItemModel;
import com.meltalor.swt.dialogs.allocation.ItemDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ItemDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    ItemDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Reached only through the cast in the override below.
     */
    protected Dialog createDialog(Shell shell, ItemModel itemModel) {
        return new ItemDialog(shell, itemModel);
    }

    /**
     * The cast binds the call to the typed overload; any other model type raises
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (ItemModel)model);
    }
}
