package com.meltalor.report;

import com.meltalor.ledger.account.Money;

/**
 * Switch that is unset when a scope encounters a non-zero value.
 */
class ScopedFlag {
	/**
	 * Sum of every amount folded in, whether the flag is still set or not.
	 */
	public final Money scope;
	public final boolean active;

	public ScopedFlag()
	{
		this(true, Money.ZERO);
	}

	private ScopedFlag(final boolean active, final Money scope)
	{
		this.active = active;
		this.scope = scope;
	}

	/**
	 * The result stays set only if both flags are set; the scopes are added together.
	 */
	public ScopedFlag and(final ScopedFlag arg)
	{
		return new ScopedFlag(active && arg.active, scope.plus(arg.scope));
	}

	public ScopedFlag and(final Money amount)
	{
		// Any non-zero amount clears the flag for good, but the amount is still added to the
		// scope.
		return new ScopedFlag(active && amount.isZero(), scope.plus(amount));
	}

}
