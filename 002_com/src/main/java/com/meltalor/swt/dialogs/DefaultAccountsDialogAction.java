/*
 * Dialog action that opens a DefaultAccountsDialog on the given shell, passing it the default
 * accounts read from the owner's document context each time it is created.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.allocation.DefaultAccountsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class DefaultAccountsDialogAction extends DialogAction
{
	final MainController owner;

	DefaultAccountsDialogAction(MainController owner, String text, IShellProvider shellProvider)
	{
		super(text, shellProvider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell)
	{
		return new DefaultAccountsDialog(shell, owner.context.getDefaultAccounts());
	}
}
