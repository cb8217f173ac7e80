/*
 * Dialog action that opens a SummaryDialog on the given shell, handing it the owner's whole
 * document context each time it is created.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.dialogs.allocation.SummaryDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class SummaryDialogAction extends DialogAction
{
	final MainController owner;

	SummaryDialogAction(MainController owner, String text, IShellProvider shellProvider)
	{
		super(text, shellProvider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell)
	{
		return new SummaryDialog(shell, owner.context);
	}
}
