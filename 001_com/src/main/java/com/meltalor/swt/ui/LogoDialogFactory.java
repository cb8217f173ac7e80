/*
 * Menu action whose dialog comes from LogoDialog.open on the given shell, given the logo held in
 * the application settings, and returned as LogoDialog.open returns it.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.LogoDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class LogoDialogFactory extends DialogAction {
    final MainWindow owner;

    LogoDialogFactory(MainWindow owner, String text, IShellProvider shellProvider) {
        super(text, shellProvider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell dialogShell) {
        return LogoDialog.open(dialogShell, owner.app.getSettings().getLogo());
    }
}
