/*
 * Dialog action that opens a DistributionDialog over the context's distribution data and points
 * that data's chart at the new dialog's shell.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.core.records.DistributionData;
import com.meltalor.swt.dialogs.allocation.DistributionDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class DistributionDialogAction extends DialogAction
{
	final MainController owner;

	DistributionDialogAction(MainController owner, String text, IShellProvider shellProvider)
	{
		super(text, shellProvider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell)
	{
		final DistributionData dataProvider = owner.context.getDistributionData();
		final DistributionDialog dialog = new DistributionDialog(shell, dataProvider);
		// The data's chart is cast to DistributionChart; any other chart type would throw
		// ClassCastException here.
		final DistributionChart chartView = (DistributionChart) dataProvider.getChart();
		// create() builds the dialog's shell; JFace returns null from getShell() before that, so
		// the chart can only be given its shell after this call.
		dialog.create();
		chartView.setShell(dialog.getShell());
		return dialog;
	}
}
