/*
 * Visitor that keeps a running total in totals[0], replacing it with the result of add for each
 * accepted Amount.
 */
package com.meltalor.ledger2;

import com.meltalor.account.Amount;

class AmountAccumulator implements AmountVisitor {
	final Amount[] totals;
	final LedgerService owner;

	AmountAccumulator(LedgerService owner, Money[] totals) {
		this.owner = owner;
		this.totals = totals;
	}

	public void accept(Amount item) {
		totals[0] = totals[0].add(item);
	}
}
