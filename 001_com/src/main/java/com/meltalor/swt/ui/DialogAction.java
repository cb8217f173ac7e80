/*
 * Abstract JFace action whose run opens a dialog built by the subclass's createDialog, passing the
 * work to a ShellDialogAction on the display of the provider's shell.
 */
package com.meltalor.swt.ui;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Used for displaying a dialog when the action is invoked.
 */
public abstract class DialogAction extends Action
{
    final IShellProvider shellProvider;

    public DialogAction(String actionName, IShellProvider shellProvider) {
        super(actionName);
        // A null provider throws IllegalArgumentException here rather than failing later in run.
        Validate.notNull(shellProvider);
        this.shellProvider = shellProvider;
    }

    public void run() {
        // The shell is fetched on each run rather than stored.
        new ShellDialogAction(this).open(shellProvider.getShell().getDisplay());
    }

    protected abstract Dialog createDialog(Shell shell);
}
