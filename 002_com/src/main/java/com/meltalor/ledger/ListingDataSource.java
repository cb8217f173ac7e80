/*
 * Reconcile action whose statement account is taken from the owning SalesJournal, by calling
 * owner.createEmptyAction() each time the statement is asked for.
 */
package com.meltalor.ledger;

import com.meltalor.account.MoneyAccount;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.actions.ReconcileAction;

class ListingDataSource extends ReconcileAction {
	final SalesJournal owner;

	ListingDataSource(SalesJournal owner, BaseDialogContext context, Document book) {
		super(context, book);
		this.owner = owner;
	}
	
	@Override
	protected MoneyAccount getStatement() {
		return owner.createEmptyAction().getAccount();
	}
}
