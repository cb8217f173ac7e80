/*
 * Creates ContactDialog windows for ContactModel values, with the shell provider kept by
 * DialogFactoryBase.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.ContactModel;
import com.meltalor.swt.dialogs.allocation.ContactDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ContactDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    ContactDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Only called through the override below, after the cast.
     */
    protected Dialog createDialog(Shell shell, ContactModel contactModel) {
        return new ContactDialog(shell, contactModel);
    }

    /**
     * The cast chooses the typed overload, avoiding self-recursion; other model types raise
     * ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (ContactModel)model);
    }
}
