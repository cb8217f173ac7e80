/*
 * Opens the repeating payments dialog for a DuePaymentsPrompt passed as the action's context,
 * parented on the main window's active shell when the dialog is created, not on the IShellProvider
 * handed to the superclass.
 */
package com.meltalor.swt.ui;

import com.meltalor.a.editors.DuePaymentsPrompt;
import com.meltalor.swt.dialogs.RepeatingPaymentsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class UserDialogFactory extends DialogActionBase {
    @Override protected Dialog createDialog(Object context) {
        // A context of any other type throws ClassCastException.
        return createRepeatingPaymentsDialog((DuePaymentsPrompt) context);
    }

    protected Dialog createRepeatingPaymentsDialog(DuePaymentsPrompt prompt) {
        return new RepeatingPaymentsDialog(owner.getActiveShell(),
                prompt);
    }

    UserDialogFactory(MainWindow owner, IShellProvider parent) {
        super (parent);
        this.owner = owner;
    }

    final MainWindow owner;
}
