/*
 * BusyDialog that builds its dialog through a DialogAction, parented to the shell from that
 * action's shell provider.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.dialogs.Dialog;

class ShellDialogAction extends BusyDialog {
    final DialogAction dialogAction;

    ShellDialogAction(DialogAction dialogAction) {
        this.dialogAction = dialogAction;
    }

    @Override
    public Dialog createDialog() {
        return dialogAction.createDialog(dialogAction.shellProvider.getShell());
    }
}
