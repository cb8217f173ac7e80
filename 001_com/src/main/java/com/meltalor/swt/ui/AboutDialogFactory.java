/*
 * Supplies DialogAction with the dialog to open: a CurrencyDialog parented to whatever shell
 * createDialog receives.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.CurrencyDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Menu action that opens the currency settings (CurrencyDialog).
 */
class AboutDialogFactory extends DialogAction {
    final MainWindow owner;

    AboutDialogFactory(MainWindow owner, String text, IShellProvider shellProvider) {
        super(text, shellProvider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell dialogShell) {
        // Builds a fresh dialog on each call rather than reusing one.
        return new CurrencyDialog(dialogShell);
    }
}
