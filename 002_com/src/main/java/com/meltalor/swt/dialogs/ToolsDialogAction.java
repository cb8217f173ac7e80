/*
 * Dialog action that opens a ToolsDialog on the given shell; like the options action, it passes no
 * data from the document context.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.dialogs.allocation.ToolsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ToolsDialogAction extends DialogAction
{
	final MainController owner;

	ToolsDialogAction(MainController owner, String text, IShellProvider shellProvider)
	{
		super(text, shellProvider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell)
	{
		return new ToolsDialog(shell);
	}
}
