/*
 * Dialog provider for payment editors: createDialog casts its data to PaymentEditor and builds an
 * allocation dialog parented to the main window's active shell, not to the provider's own shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.swt.dialogs.AllocationDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class BlDialogProvider extends DialogActionBase {

	final MainWindow window;

	BlDialogProvider(final MainWindow window, final IShellProvider shellProvider) {
		super(shellProvider);
		this.window = window;
	}

	protected Dialog createPaymentDialog(final PaymentEditor editor) {
		return new AllocationDialog(window.getActiveShell(), editor);
	}

	@Override
	protected Dialog createDialog(final Object data) {
		// Data that is not a PaymentEditor makes this cast throw ClassCastException.
		return createPaymentDialog((PaymentEditor) data);
	}

}
