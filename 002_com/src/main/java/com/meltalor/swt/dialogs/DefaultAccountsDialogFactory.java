/*
 * Produces a DefaultAccountsDialog for a DefaultAccounts model; the shell provider is handed to
 * DialogFactoryBase.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.actions.DefaultAccounts;
import com.meltalor.swt.allocation.DefaultAccountsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class DefaultAccountsDialogFactory
extends DialogFactoryBase {
    final MainController controller;

    DefaultAccountsDialogFactory(MainController controller, IShellProvider iShellProvider) {
        super(iShellProvider);
        this.controller = controller;
    }

    /**
     * Builds the dialog on whichever shell the override passes in.
     */
    protected Dialog createDialog(Shell shell, DefaultAccounts defaultAccounts) {
        return new DefaultAccountsDialog(shell, defaultAccounts);
    }

    /**
     * The cast makes the call bind to the typed overload above; a model that is not
     * DefaultAccounts throws ClassCastException.
     */
    @Override
    protected Dialog createDialog(Shell shell, Object model) {
        return this.createDialog(shell, (DefaultAccounts)model);
    }
}
