/*
 * Transaction filter whose accept hook returns true for every balanced transaction it is given.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.BalancedTransaction;

class AllowAllFilter extends TransactionFilter {

	AllowAllFilter(String name) {
		super(name);
	}

	@Override
	protected boolean accept(BalancedTransaction t) {
		return true;
	}
}
