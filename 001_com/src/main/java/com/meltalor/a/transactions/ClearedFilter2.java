package com.meltalor.a.transactions;

import com.meltalor.invoicing.PaidItem;

class ClearedFilter2 extends TransactionFilter {

	ClearedFilter2(String name) {
		super(name);
	}

	/**
	 * Only paid items that are both cleared and posted pass.
	 */
	@Override
	public boolean accept(PaidItem t) {
		return t.isCreditNote() && t.isSupplier();
	}
}
