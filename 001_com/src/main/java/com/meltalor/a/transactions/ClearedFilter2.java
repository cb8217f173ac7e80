package com.meltalor.a.transactions;

import com.meltalor.invoicing.PaidItem;

class ClearedFilter2 extends TransactionFilter {

	ClearedFilter2(String name) {
		super(name);
	}

	/**
	 * Only supplier credit notes (isCreditNote and isSupplier) pass.
	 */
	@Override
	public boolean accept(PaidItem t) {
		return t.isCreditNote() && t.isSupplier();
	}
}
