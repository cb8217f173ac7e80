/*
 * Dialog provider for VAT payment editors: createDialog casts its data to VatPaymentEditor and
 * builds a VAT return dialog parented to the main window's active shell, not to the provider's own
 * shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.a.editors.VatPaymentEditor;
import com.meltalor.swt.dialogs.VatReturnDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;

class CkDialogProvider extends DialogActionBase {

	final MainWindow window;

	CkDialogProvider(final MainWindow window, final IShellProvider shellProvider) {
		super(shellProvider);
		this.window = window;
	}

	protected Dialog createVatReturnDialog(final VatPaymentEditor data) {
		return new VatReturnDialog(window.getActiveShell(), data);
	}

	@Override
	protected Dialog createDialog(final Object data) {
		// Data of any other type makes this cast throw ClassCastException.
		return createVatReturnDialog((VatPaymentEditor) data);
	}

}
