/*
 * Dialog action that opens a CategoriesDialog on the given shell, passing it the categories read
 * from the owner's document context each time the dialog is created.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.dialogs.allocation.CategoriesDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class CategoriesDialogAction extends DialogAction
{
	final MainController owner;

	CategoriesDialogAction(MainController owner, String text, IShellProvider shellProvider)
	{
		super(text, shellProvider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell)
	{
		return new CategoriesDialog(shell, owner.context.getCategories());
	}
}
