/*
 * Dialog factory for JournalRecord values: for a parent shell and a record it returns a new
 * JournalRecordDialog showing that record.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.core.records.JournalRecord;
import com.meltalor.swt.dialogs.allocation.JournalRecordDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class JournalRecordDialogOpener extends DialogFactoryBase<JournalRecord>
{
	final MainController owner;

	JournalRecordDialogOpener(MainController owner, IShellProvider parent)
	{
		super(parent);

		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell parent, JournalRecord recordProvider)
	{
		return new JournalRecordDialog(parent, recordProvider);
	}
}
