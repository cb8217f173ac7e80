/*
 * Reports why a contact is still in use: HAS_TRANSACTIONS if any invoices are found under
 * BalanceFilter.ALL, otherwise HAS_QUOTES if hasInvoicesFor is true, otherwise null. The Object
 * overload casts, so any other type throws ClassCastException.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.BalanceFilter;
import com.meltalor.invoicing.DocumentFeature;
import com.meltalor.invoicing.TransactionService;
import com.meltalor.invoicing.Pair;

public class ContactDeletionCheck implements Resolver {
	final TransactionService controller;

	public ContactDeletionCheck(TransactionService controller) {
		this.controller = controller;
	}
	
	public Pair resolve(final Contact2 contact) {
		if(!controller.findInvoices(contact,
										BalanceFilter.ALL).isEmpty()) {
			return new Pair(DocumentFeature.HAS_TRANSACTIONS);
		}
		if(controller.hasInvoicesFor(contact)) {
			return new Pair(DocumentFeature.HAS_QUOTES);
		}
		return null;
	}
	
	public Pair resolve(final Object entity) {
		return resolve((Contact2) entity);
	}
}
