/*
 * Selecting the widget it listens to calls chooseJob on the InvoiceDialog's invoiceModel; the
 * event itself is not read.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshSelectionListener extends SelectionAdapter {
	final InvoiceDialog form;

	RefreshSelectionListener(final InvoiceDialog form) {
		this.form = form;
	}

	@Override
	public void widgetSelected(final SelectionEvent e) {
		form.invoiceModel.chooseJob();
	}
}
