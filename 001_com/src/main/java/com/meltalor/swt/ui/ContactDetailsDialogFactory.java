/*
 * Menu action that supplies a ContactDetailsDialog to the DialogAction base, built on the given
 * shell from the contact details of the owner window's application, read each time a dialog is
 * created.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.ContactDetailsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ContactDetailsDialogFactory extends DialogAction {
    final MainWindow owner;

    ContactDetailsDialogFactory(MainWindow owner, String text, IShellProvider shellProvider) {
        super(text, shellProvider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell dialogShell) {
        return new ContactDetailsDialog(dialogShell, owner.app.getContactDetails());
    }
}
