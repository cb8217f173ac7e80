/*
 * Opens the About box. createDialog ignores the stored owner and builds a new AboutDialog on
 * whatever shell it is handed, so every call gives a separate dialog instance.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.AboutDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Menu action that opens the About box (AboutDialog).
 */
class ShellDialogFactory extends DialogAction {
    final MainWindow owner;

    ShellDialogFactory(MainWindow owner, String text, IShellProvider shellProvider) {
        super(text, shellProvider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell dialogShell) {
        return new AboutDialog(dialogShell);
    }
}
