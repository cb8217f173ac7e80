package com.meltalor.invoicing;

/**
 * Delete rule: a contact that still has transactions cannot be deleted.
 */
class DeleteGuard implements Converter {
	final TransactionFactory transactionIndex;

	DeleteGuard(TransactionFactory owner) {
		this.transactionIndex = owner;
	}

	public Pair checkDelete(Contact contact) {
		if (this.transactionIndex.hasTransactionFor(contact)) {
			// A null result means the delete is allowed.
			return new Pair(DocumentFeature.HAS_TRANSACTIONS);
		}
		else {
			return null;
		}
	}
	
	public Pair convert(Object s) {
		// The argument must be a Contact, otherwise the cast throws ClassCastException.
		return checkDelete((Contact) s);
	}
}
