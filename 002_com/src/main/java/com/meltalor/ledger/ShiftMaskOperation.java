package com.meltalor.ledger;

/**
 * Start and end are both derived from startOfWeek of the given date.
 */
final class ShiftMaskOperation extends DateRange
{
	ShiftMaskOperation(String displayName)
	{
		super(displayName);
	}

	@Override
	public a.a.a.b getStart(a.a.a.b date)
	{
		return DateRange.startOfWeek(date);
	}

	@Override
	public a.a.a.b getEnd(a.a.a.b date)
	{
		int distance = a.a.a.b.a(date.d(),
				date.c());
		return DateRange.startOfWeek(date).a(distance)
				.a(-1);
	}
}
