package com.meltalor.ledger;

/**
 * Returns the same fixed bounds whatever date is passed.
 */
final class ConstantPairOperation extends DateRange
{
	ConstantPairOperation(String displayName)
	{
		super(displayName);
	}

	@Override
	public a.a.a.b getStart(a.a.a.b date)
	{
		return a.a.a.b.a_5;
	}

	@Override
	public a.a.a.b getEnd(a.a.a.b date)
	{
		return a.a.a.b.b_4;
	}

}
