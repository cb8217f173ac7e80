package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Copies the comment text to the backing model when the field loses focus.
 */
class FocusLossListener extends FocusAdapter {
	final InvoiceDialog form;

	FocusLossListener(final InvoiceDialog form) {
		this.form = form;
	}

	@Override
	public void focusLost(final FocusEvent e) {
		// The comment reaches the model only when focus leaves the combo.
		form.invoiceModel.setDescription(form.commentCombo.getText());
	}
}
