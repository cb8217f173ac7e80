package com.meltalor.a.editors;

import com.meltalor.util.Listener2;

/**
 * Refreshes the owning InvoiceEditor when the company's contacts or accounts change.
 */
class RefreshCallback implements Listener2 {
	final InvoiceEditor owner;

	RefreshCallback(InvoiceEditor owner) {
		this.owner = owner;
	}

	public void onEvent(Object value) {
		owner.refresh();
	}
}
