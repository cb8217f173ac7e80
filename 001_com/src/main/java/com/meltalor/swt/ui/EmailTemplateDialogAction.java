/*
 * Supplies DialogAction with the dialog to open: an EmailTemplateDialog parented to the shell
 * createDialog receives, not the main window's active shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.EmailTemplateDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Menu action that opens the e-mail template (EmailTemplateDialog).
 */
class EmailTemplateDialogAction extends DialogAction {
    final MainWindow owner;

    EmailTemplateDialogAction(MainWindow owner, String text, IShellProvider shellProvider) {
        super(text, shellProvider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell dialogShell) {
        // A new dialog is built on every call.
        return new EmailTemplateDialog(dialogShell);
    }
}
