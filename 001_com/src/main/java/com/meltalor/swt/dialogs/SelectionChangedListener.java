/*
 * Copies the VAT check box's selection into the invoice model's tax-inclusive flag on every
 * selection event, so the model follows the box.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionChangedListener extends SelectionAdapter {

	final InvoiceDialog form;

	SelectionChangedListener(final InvoiceDialog form) {
		this.form = form;
	}

	@Override
	public void widgetSelected(final SelectionEvent e) {
		form.invoiceModel.setTaxInclusive(form.pricesIncludeVatCheck.getSelection());
	}
}
