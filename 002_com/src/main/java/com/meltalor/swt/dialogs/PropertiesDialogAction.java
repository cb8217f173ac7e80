/*
 * Dialog action that opens a PropertiesDialog on the given shell, handing it the owner's whole
 * document context rather than a single part of it.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.dialogs.allocation.PropertiesDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class PropertiesDialogAction extends DialogAction
{
	final MainController owner;

	PropertiesDialogAction(MainController owner, String text, IShellProvider shellProvider)
	{
		super(text, shellProvider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell)
	{
		return new PropertiesDialog(shell, owner.context);
	}
}
