/*
 * Dialog provider for change notifiers: createDialog casts its data to ChangeNotifier and builds
 * an insert-field dialog parented to the main window's active shell, not to the provider's own
 * shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.a.editors.ChangeNotifier;
import com.meltalor.swt.dialogs.InsertFieldDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class ClDialogProvider extends DialogActionBase {

	final MainWindow window;

	ClDialogProvider(final MainWindow window, final IShellProvider shellProvider) {
		super(shellProvider);
		this.window = window;
	}

	protected Dialog createFieldDialog(final ChangeNotifier notifier) {
		return new InsertFieldDialog(window.getActiveShell(), notifier);
	}

	@Override
	protected Dialog createDialog(final Object data) {
		// Data of any other type makes this cast throw ClassCastException.
		return createFieldDialog((ChangeNotifier) data);
	}

}
