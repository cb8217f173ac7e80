/*
 * Starts at DateRange.startOfWeekSundayFirst(date) and ends six days later, so the range covers
 * seven days counting both ends.
 */
package com.meltalor.ledger;

final class ShiftByOperation extends DateRange
{
	ShiftByOperation(String displayName)
	{
		super(displayName);
	}

	@Override
	public app.calendar.CalendarDate getStart(app.calendar.CalendarDate date)
	{
		return DateRange.startOfWeekSundayFirst(date);
	}

	@Override
	public app.calendar.CalendarDate getEnd(app.calendar.CalendarDate date)
	{
		return DateRange.startOfWeekSundayFirst(date).plusDays(6);
	}
}
