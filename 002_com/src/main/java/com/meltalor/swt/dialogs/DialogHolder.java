/*
 * Dialog action that opens a TasksDialog and registers a BooleanCallback bound to this action on
 * the dialog's result notifier, so the dialog's result is reported back.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.dialogs.allocation.TasksDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class DialogHolder extends DialogAction
{
	final MainController owner;

	DialogHolder(MainController owner, String text, IShellProvider shellProvider)
	{
		super(text, shellProvider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell)
	{
		// The user-entry flag is read from the context on each creation, so a change takes effect
		// the next time the dialog is built.
		final boolean allowUserEntry = owner.context.allowsUserEntry();
		final TasksDialog dialog =  new TasksDialog(shell, allowUserEntry);
		dialog.getResultNotifier().addListener(new BooleanCallback(this));
		return dialog;
	}
}
