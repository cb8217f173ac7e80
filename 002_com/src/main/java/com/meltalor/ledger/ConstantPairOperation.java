/*
 * Ignores the given date and always spans from CalendarDate.MIN_DATE to CalendarDate.MAX_DATE, so
 * the range is bounded only by those two extremes.
 */
package com.meltalor.ledger;

final class ConstantPairOperation extends DateRange
{
	ConstantPairOperation(String displayName)
	{
		super(displayName);
	}

	@Override
	public app.calendar.CalendarDate getStart(app.calendar.CalendarDate date)
	{
		return app.calendar.CalendarDate.MIN_DATE;
	}

	@Override
	public app.calendar.CalendarDate getEnd(app.calendar.CalendarDate date)
	{
		return app.calendar.CalendarDate.MAX_DATE;
	}

}
