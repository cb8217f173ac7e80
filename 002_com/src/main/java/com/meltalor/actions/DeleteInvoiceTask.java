package com.meltalor.actions;

import com.meltalor.ledger2.Contact;

class DeleteInvoiceTask implements Runnable {
	final DeleteAction owner;
	final Contact invoice;

	DeleteInvoiceTask(DeleteAction action, Contact invoice){
		owner = action;
		this.invoice = invoice;
	}

	@Override
	public void run() {
		owner.getDeleter().items().delete(invoice);
	}
}
