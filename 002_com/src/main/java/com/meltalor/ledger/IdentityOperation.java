package com.meltalor.ledger;

/**
 * A one-day range: start and end are the given date.
 */
final class IdentityOperation extends DateRange
{
	IdentityOperation(String displayName)
	{
		super(displayName);
	}

	@Override
	public a.a.a.b getStart(a.a.a.b date)
	{
		return date;
	}

	@Override
	public a.a.a.b getEnd(a.a.a.b date)
	{
		return date;
	}
}
