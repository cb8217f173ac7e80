package com.meltalor.report2;

import com.meltalor.account.Amount;

class BalanceState {
	
	public final Amount amount;
	public final boolean empty;

	/**
	 * Starts as zero with empty set to true.
	 */
	public BalanceState() {
		this(true, Amount.ZERO);
	}
	
	private BalanceState(final boolean empty, final Amount amount) {
		this.empty = empty;
		this.amount = amount;
	}
	
	/**
	 * empty stays true only when both sides are true.
	 */
	public BalanceState plus(final BalanceState that) {
		return new BalanceState(
			this.empty && that.empty,
			this.amount.add(that.amount)
		);
	}

	/**
	 * Adding any non-zero amount clears empty; adding zero keeps it.
	 */
	public BalanceState plusAmount(final Amount newAmount) {
		return new BalanceState(
			this.empty && newAmount.isZero(),
			this.amount.add(newAmount)
		);
	}
}
