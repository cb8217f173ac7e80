package com.meltalor.ledger;

/**
 * Start and end are both derived from the Sunday-first week start.
 */
final class ShiftByOperation extends DateRange
{
	ShiftByOperation(String displayName)
	{
		super(displayName);
	}

	@Override
	public a.a.a.b getStart(a.a.a.b date)
	{
		return DateRange.startOfWeekSundayFirst(date);
	}

	@Override
	public a.a.a.b getEnd(a.a.a.b date)
	{
		return DateRange.startOfWeekSundayFirst(date).a(6);
	}
}
