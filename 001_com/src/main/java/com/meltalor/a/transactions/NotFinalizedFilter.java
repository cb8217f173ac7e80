package com.meltalor.a.transactions;

import com.meltalor.ledger2.ExemptItem;
import com.meltalor.invoicing.PaidItem;

/**
 * Shows only transactions that are not a supplier's (isSupplier false).
 */
class NotFinalizedFilter extends TransactionFilter {
	NotFinalizedFilter(String name) {
		super(name);
	}

	/**
	 * Both overloads invert isSupplier, so paid items and journals are filtered alike.
	 */
	@Override
	public boolean accept(PaidItem transactionItem) {
		return !transactionItem.isSupplier();
	}

	@Override
	protected boolean accept(ExemptItem journal) {
		return !journal.isSupplier();
	}
}
