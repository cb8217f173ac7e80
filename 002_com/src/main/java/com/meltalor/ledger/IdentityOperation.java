/*
 * Returns the given date as both start and end, so the range is that single day.
 */
package com.meltalor.ledger;

final class IdentityOperation extends DateRange
{
	IdentityOperation(String displayName)
	{
		super(displayName);
	}

	@Override
	public app.calendar.CalendarDate getStart(app.calendar.CalendarDate date)
	{
		return date;
	}

	@Override
	public app.calendar.CalendarDate getEnd(app.calendar.CalendarDate date)
	{
		return date;
	}
}
