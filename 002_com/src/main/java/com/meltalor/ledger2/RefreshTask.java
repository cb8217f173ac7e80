package com.meltalor.ledger2;
import com.meltalor.invoicing.TransactionService;
import com.meltalor.invoicing.Document2;

class RefreshTask implements Runnable {
	final Document2 poster;
	final InvoiceTask task;
	final TransactionService owner;

	RefreshTask(TransactionService owner, Document2 poster,
					InvoiceTask task) {
		this.owner = owner;
		this.poster = poster;
		this.task = task;
	}
	
	/**
	 * The invoice is reinitialised first, so listeners notified next see its new state.
	 */
	public void run() {
		poster.initState(task);
		// Tell listeners that the invoice's state has changed.
		owner.ledger.notifyChange(TransactionService.getLedger(poster),
				task.contact);
	}
}
