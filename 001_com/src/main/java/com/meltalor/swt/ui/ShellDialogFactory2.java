/*
 * Builds a TermsDialog for a credit terms model. The untyped overload casts its model to
 * CreditTermsPage, so any other model type throws ClassCastException. The dialog is parented on
 * the owner's active shell, not on the provider passed to the base class.
 */
package com.meltalor.swt.ui;

import com.meltalor.a.editors.CreditTermsPage;
import com.meltalor.swt.dialogs.TermsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class ShellDialogFactory2 extends DialogActionBase {
    final MainWindow owner;

    ShellDialogFactory2(MainWindow owner, IShellProvider shellProvider) {
        super(shellProvider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Object model) {
        return createDialog((CreditTermsPage) model);
    }

    // The credit terms page is the only model registered for this factory (MainWindow).
    protected Dialog createDialog(CreditTermsPage model) {
        return new TermsDialog(owner.getActiveShell(), model);
    }
}
