/*
 * Dialog action that builds a default date dialog on the given shell, seeded with the app's
 * last-entered-date flag, and registers a BooleanListener on the dialog's date holder before
 * returning it.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.DefaultDateDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ShellDialogAction2 extends DialogAction {

	final MainWindow window;

	ShellDialogAction2(final MainWindow window, final String text, final IShellProvider shellProvider) {
		super(text, shellProvider);
		this.window = window;
	}

	@Override
	protected Dialog createDialog(final Shell shell) {
		final DefaultDateDialog dlg = new DefaultDateDialog(
				shell,
				window.app.isLastEnteredDate()
		);
		dlg.getDateHolder().addListener(new BooleanListener(this));
		return dlg;
	}

}
