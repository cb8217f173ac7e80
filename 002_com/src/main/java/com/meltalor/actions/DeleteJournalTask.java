/*
 * Queued task that deletes the InvoiceTransaction2 through the invoices branch of the owner's
 * deleter, fetched only when the task runs.
 */
package com.meltalor.actions;

import com.meltalor.ledger2.InvoiceTransaction2;

class DeleteJournalTask implements Runnable {
	final DeleteAction owner;
	final InvoiceTransaction2 journal;

	DeleteJournalTask(DeleteAction action, InvoiceTransaction2 journal){
		owner = action;
		this.journal = journal;
	}

	@Override
	public void run() {
		owner.getDeleter().invoices().delete(journal);
	}
}
