/*
 * Opens the transaction id dialog on the given parent shell with the numbering settings that
 * owner.app returns when the dialog is created.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.TransactionIdDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class SettingsDialogAction extends DialogAction {
    @Override protected Dialog createDialog(Shell parentShell) {
        return new TransactionIdDialog(parentShell, owner.app.getNumberingSettings());
    }

    SettingsDialogAction(MainWindow owner, String text, IShellProvider parent) {
        super (text, parent);
        this.owner = owner;
    }

    final MainWindow owner;
}
