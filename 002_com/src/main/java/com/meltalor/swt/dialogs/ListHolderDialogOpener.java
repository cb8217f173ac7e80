/*
 * Dialog factory for ListHolder values: for a parent shell and a holder it returns a new
 * ListHolderDialog showing that holder.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ledger2.ListHolder;
import com.meltalor.swt.dialogs.allocation.ListHolderDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ListHolderDialogOpener extends DialogFactoryBase<ListHolder>
{
	final MainController owner;

	ListHolderDialogOpener(MainController owner, IShellProvider parent)
	{
		super(parent);

		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell parent, ListHolder recordProvider)
	{
		return new ListHolderDialog(parent, recordProvider);
	}
}
