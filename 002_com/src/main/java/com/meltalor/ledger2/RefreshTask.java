/*
 * Runnable that re-initialises an invoice from its task and then notifies the owner's ledger, so
 * listeners hear of the change only after the state is rebuilt.
 */
package com.meltalor.ledger2;

class RefreshTask implements Runnable {
	final BaseInvoice poster;
	final InvoiceTask task;
	final DocumentController owner;

	RefreshTask(DocumentController owner, BaseInvoice poster,
					InvoiceTask task) {
		this.owner = owner;
		this.poster = poster;
		this.task = task;
	}
	
	public void run() {
		poster.initState(task);
		// Tell listeners that the invoice's state has changed.
		owner.ledger.notifyChange(DocumentController.getLedger(poster),
				task.contact);
	}
}
