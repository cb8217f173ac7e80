/*
 * Transaction filter whose accept test returns true for every paid item it is given.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.PaidItem;

/**
 * Accepts every item.
 */
class AllAcceptFilter extends TransactionFilter {
	AllAcceptFilter(String s) {
		super(s);
	}

	@Override
	protected boolean accept(PaidItem item) {
		return true;
	}
}
