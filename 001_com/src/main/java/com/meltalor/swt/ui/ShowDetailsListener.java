/*
 * Selection listener that opens the company panel's invoice details dialog; the panel attaches it
 * to its invoice details link.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowDetailsListener extends SelectionAdapter {

	final CompanyDetailsPanel panel;

	ShowDetailsListener(final CompanyDetailsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void widgetSelected(final SelectionEvent e) {
		panel.openInvoiceDetails();
	}

}
