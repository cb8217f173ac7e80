/*
 * Purchase registration dialog that, once the base OK handling has run, asks the owning
 * register-purchase action to recompute whether it is enabled.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.PurchaseRegistrationDialog;

import org.eclipse.swt.widgets.Shell;

class OkPressedDialog extends PurchaseRegistrationDialog {

	final RegisterPurchaseAction action;

	OkPressedDialog(final RegisterPurchaseAction action, final Shell shell) {
		super(shell);
		this.action = action;
	}

	@Override
	protected void okPressed() {
		super.okPressed();
		action.updateEnabled();
	}

}
