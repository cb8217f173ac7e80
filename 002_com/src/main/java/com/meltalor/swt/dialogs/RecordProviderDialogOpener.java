/*
 * Dialog factory for RecordProvider values: for a parent shell and a provider it returns a new
 * RecordProviderDialog showing what that provider holds.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.actions.RecordProvider;
import com.meltalor.swt.dialogs.allocation.RecordProviderDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class RecordProviderDialogOpener extends DialogFactoryBase<RecordProvider>
{
	final MainController owner;

	RecordProviderDialogOpener(MainController owner, IShellProvider parent)
	{
		super(parent);

		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell parent, RecordProvider recordProvider)
	{
		return new RecordProviderDialog(parent, recordProvider);
	}
}
