/*
 * Dialog action that opens a CurrenciesDialog on the given shell, passing it the currencies read
 * from the owner's document context each time it is created.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.dialogs.allocation.CurrenciesDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class CurrenciesDialogAction extends DialogAction
{
	final MainController owner;

	CurrenciesDialogAction(MainController owner, String text, IShellProvider shellProvider)
	{
		super(text, shellProvider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell)
	{
		return new CurrenciesDialog(shell, owner.context.getCurrencies());
	}
}
