package com.meltalor.ledger2;

class ContactDeletionCheck implements Resolver {
	final DocumentController controller;

	ContactDeletionCheck(DocumentController controller) {
		this.controller = controller;
	}
	
	/**
	 * Transactions are checked before quotes, and only the first conflict is reported. Returns
	 * null when the contact has neither.
	 */
	public Resolution resolve(final Contact2 contact) {
		if(!controller.findTransactions(contact,
										TaxFilter.ALL).isEmpty()) {
			return new Resolution(DependencyType.HAS_TRANSACTIONS);
		}
		if(controller.hasQuotes(contact)) {
			return new Resolution(DependencyType.HAS_QUOTES);
		}
		return null;
	}
	
	public Resolution resolve(final Object entity) {
		return resolve((Contact2) entity);
	}
}
