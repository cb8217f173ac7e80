/*
 * Selection handler that refreshes the invoice dialog's invoiceModel on every selection; no detail
 * of the event is read.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionRefreshAdapter extends SelectionAdapter {
	SelectionRefreshAdapter(InvoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.invoiceModel.refresh();
	}

	private final InvoiceDialog owner;
}
