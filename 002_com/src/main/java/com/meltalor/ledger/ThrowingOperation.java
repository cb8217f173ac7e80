package com.meltalor.ledger;

/**
 * This range has no bounds; asking for either one always throws.
 */
final class ThrowingOperation extends DateRange
{
	ThrowingOperation(String displayName)
	{
		super(displayName);
	}

	@Override
	public a.a.a.b getStart(a.a.a.b date)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public a.a.a.b getEnd(a.a.a.b date)
	{
		throw new UnsupportedOperationException();
	}
}
