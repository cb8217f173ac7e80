/*
 * Blocks deleting a contact that has transactions: checkDelete returns a HAS_TRANSACTIONS Pair
 * when the TransactionFactory reports one, or null otherwise, and resolve casts to Contact2 and
 * forwards to it.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.Resolver;


import com.meltalor.ledger2.Contact2;
class DeleteGuard implements Resolver {
	final TransactionFactory transactionIndex;

	DeleteGuard(TransactionFactory owner) {
		this.transactionIndex = owner;
	}

	public Pair checkDelete(Contact2 contact) {
		if (this.transactionIndex.hasTransactionFor(contact)) {
			return new Pair(DocumentFeature.HAS_TRANSACTIONS);
		}
		else {
			return null;
		}
	}
	
	public Pair resolve(Object s) {
		return checkDelete((Contact2) s);
	}
}
