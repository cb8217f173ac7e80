/*
 * Dialog factory for ContactRecord values: for a parent shell and a record it returns a new
 * ContactRecordDialog showing that record.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.core.records.ContactRecord;
import com.meltalor.swt.dialogs.allocation.ContactRecordDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ContactRecordDialogOpener extends DialogFactoryBase<ContactRecord>
{
	final MainController owner;

	ContactRecordDialogOpener(MainController owner, IShellProvider parent)
	{
		super(parent);

		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell parent, ContactRecord recordProvider)
	{
		return new ContactRecordDialog(parent, recordProvider);
	}
}
