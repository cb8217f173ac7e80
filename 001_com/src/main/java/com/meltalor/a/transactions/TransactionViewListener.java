/*
 * Document action that casts each object it is applied to to a PaidItem, so any other type throws
 * ClassCastException. It reports a VAT return change for that item to the view's database, passing
 * null for the other two arguments.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.PaidItem;
import com.meltalor.util.ListenerRegistry;

class TransactionViewListener extends DocumentAction {
	final TransactionsView screen;

	TransactionViewListener(TransactionsView view, String name, ListenerRegistry referenceNotifier) {
		super(view, name, referenceNotifier);
		screen = view;
	}
	
	protected void handle(PaidItem item) {
		screen.context.database.onVatReturnChanged(item, null, null);
	}

	@Override
	protected void applyTo(Object o) {
		handle((PaidItem) o);
	}
}
