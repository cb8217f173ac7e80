package com.meltalor.ledger;

/**
 * The end is the given date itself; the start is derived from it.
 */
final class ConstantOffsetOperation extends DateRange
{
	ConstantOffsetOperation(String displayName)
	{
		super(displayName);
	}

	@Override
	public a.a.a.b getStart(a.a.a.b date)
	{
		return date.a(-89);
	}

	@Override
	public a.a.a.b getEnd(a.a.a.b date)
	{
		return date;
	}

}
