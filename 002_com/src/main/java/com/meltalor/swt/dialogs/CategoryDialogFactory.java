/*
 * Opens CategoryDialog instances over a CategoryModel; DialogFactoryBase holds the shell provider
 * passed in.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.CategoryModel;
import com.meltalor.swt.dialogs.allocation.CategoryDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class CategoryDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    CategoryDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * The dialog gets the caller's shell and the model as given.
     */
    protected Dialog createDialog(Shell shell, CategoryModel categoryModel) {
        return new CategoryDialog(shell, categoryModel);
    }

    /**
     * The cast routes to the typed overload above; a model of another type fails with
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (CategoryModel)model);
    }
}
