/*
 * Dialog action that opens an OptionsDialog on the given shell; unlike most dialog actions here,
 * it passes no data from the document context.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.dialogs.allocation.OptionsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class OptionsDialogAction extends DialogAction
{
	final MainController owner;

	OptionsDialogAction(MainController owner, String text, IShellProvider shellProvider)
	{
		super(text, shellProvider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell)
	{
		return new OptionsDialog(shell);
	}
}
