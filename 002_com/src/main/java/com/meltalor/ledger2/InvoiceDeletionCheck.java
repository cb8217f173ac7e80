package com.meltalor.ledger2;

class InvoiceDeletionCheck implements Resolver {
	final DocumentController controller;

	InvoiceDeletionCheck(DocumentController controller) {
		this.controller = controller;
	}
	
	/**
	 * Invoices are checked before quotes. Returns null when the type is used by neither.
	 */
	public Resolution resolve(final DocumentType type) {
		if(controller.hasInvoices(type)) {
			return new Resolution(InvoiceConflict.HAS_INVOICES);
		}
		if(controller.hasQuotes(type)) {
			return new Resolution(InvoiceConflict.HAS_QUOTES);
		}
		return null;
	}
	
	public Resolution resolve(final Object entity) {
		return resolve((DocumentType) entity);
	}
}
