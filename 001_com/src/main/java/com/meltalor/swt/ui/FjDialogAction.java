/*
 * Dialog action that builds an export data dialog on the shell it is given, passing in the main
 * window's app object.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.ExportDataDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class FjDialogAction extends DialogAction {

	final MainWindow window;

	FjDialogAction(final MainWindow window, final String text, final IShellProvider shellProvider) {
		super(text, shellProvider);
		this.window = window;
	}

	@Override
	protected Dialog createDialog(final Shell shell) {
		return new ExportDataDialog(shell, window.app);
	}

}
