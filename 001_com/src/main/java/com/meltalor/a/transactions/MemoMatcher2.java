/*
 * Row visitor that accepts a balanced transaction only when its description equals the stored memo
 * exactly, case included.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.BalancedTransaction;

class MemoMatcher2 extends RowVisitor {

	final String memo;

	final StringMatchFilter owner;

	MemoMatcher2(StringMatchFilter owner, String memo) {
		this.owner = owner;
		this.memo = memo;
	}

	@Override
	protected boolean accept(BalancedTransaction t) {
		return memo.equals(t.getDescription());
	}
}
