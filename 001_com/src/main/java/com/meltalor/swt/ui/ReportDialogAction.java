/*
 * Opens the default accounts dialog on the given parent shell with the account rows that owner.app
 * returns when the dialog is created.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.DefaultAccountsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ReportDialogAction extends DialogAction {
    @Override protected Dialog createDialog(Shell parentShell) {
        return new DefaultAccountsDialog(parentShell,
                owner.app.getAccountRows());
    }

    ReportDialogAction(MainWindow owner, String text, IShellProvider shellProvider) {
        super (text, shellProvider);
        this.owner = owner;
    }

    final MainWindow owner;
}
