/*
 * Queued task that deletes the paid invoice through the items branch of the owner's deleter once
 * it runs.
 */
package com.meltalor.actions;

import com.meltalor.invoicing.PaidItem;

class DeleteInvoiceTask implements Runnable {
	final DeleteAction owner;
	final PaidItem invoice;

	DeleteInvoiceTask(DeleteAction action, PaidItem invoice){
		owner = action;
		this.invoice = invoice;
	}

	@Override
	public void run() {
		owner.getDeleter().items().delete(invoice);
	}
}
