/*
 * When the invoice dialog's paid amount field loses focus, passes its text to the invoice model,
 * skipping the call when it equals the model's current amount paid.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class NameFocusListener extends FocusAdapter {
	final InvoiceDialog owner;

	NameFocusListener(InvoiceDialog owner) {
		this.owner = owner;
	}

	public void focusLost(FocusEvent e) {
		if (owner.paidAppliedText.getText().equals(owner.invoiceModel.getAmountPaid()))
			return; // Unchanged text
		else
			owner.invoiceModel.setAmountPaid(owner.paidAppliedText.getText());
	}
}
