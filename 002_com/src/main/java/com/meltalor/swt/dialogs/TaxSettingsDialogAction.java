/*
 * Dialog action that opens a TaxSettingsDialog on the given shell, passing it the tax settings
 * read from the owner's document context each time it is created.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.dialogs.allocation.TaxSettingsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class TaxSettingsDialogAction extends DialogAction
{
	final MainController owner;

	TaxSettingsDialogAction(MainController owner, String text, IShellProvider shellProvider)
	{
		super(text, shellProvider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell)
	{
		return new TaxSettingsDialog(shell, owner.context.getTaxSettings());
	}
}
