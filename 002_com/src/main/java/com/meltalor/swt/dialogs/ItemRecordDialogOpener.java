/*
 * Dialog factory for ItemRecord values: for a parent shell and a record it returns a new
 * ItemRecordDialog showing that record.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.core.records.ItemRecord;
import com.meltalor.swt.dialogs.allocation.ItemRecordDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ItemRecordDialogOpener extends DialogFactoryBase<ItemRecord>
{
	final MainController owner;

	ItemRecordDialogOpener(MainController owner, IShellProvider parent)
	{
		super(parent);

		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell parent, ItemRecord recordProvider)
	{
		return new ItemRecordDialog(parent, recordProvider);
	}
}
