/*
 * Dialog action that builds its dialog through NumberingDialog.create, passing the numbering
 * settings read from the owner's document context each time.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.dialogs.allocation.NumberingDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class NumberingDialogAction extends DialogAction
{
	final MainController owner;

	NumberingDialogAction(MainController owner, String text, IShellProvider shellProvider)
	{
		super(text, shellProvider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell)
	{
		return NumberingDialog.create(shell, owner.context.getNumbering());
	}
}
