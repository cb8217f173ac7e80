/*
 * Dialog action that opens a StorageDialog on the given shell, passing it the storage read from
 * the owner's document context each time it is created.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.dialogs.allocation.StorageDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class StorageDialogAction extends DialogAction
{
	final MainController owner;

	StorageDialogAction(MainController owner, String text, IShellProvider shellProvider)
	{
		super(text, shellProvider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell)
	{
		return new StorageDialog(shell, owner.context.getStorage());
	}
}
