/*
 * Holds an immutable flag and accumulated amount. Each and call returns a new instance that adds
 * to scope and keeps active only while every amount seen so far is zero.
 */
package com.meltalor.report;

import com.meltalor.account.Amount;

/**
 * Switch that is unset when a scope encounters a non-zero value.
 */
class ScopedFlag {
	public final Amount scope;
	public final boolean active;

	public ScopedFlag()
	{
		this(true, Amount.ZERO);
	}

	private ScopedFlag(final boolean active, final Amount scope)
	{
		this.active = active;
		this.scope = scope;
	}

	public ScopedFlag and(final ScopedFlag arg)
	{
		return new ScopedFlag(active && arg.active, scope.add(arg.scope));
	}

	public ScopedFlag and(final Amount amount)
	{
		return new ScopedFlag(active && amount.isZero(), scope.add(amount));
	}

}
