/*
 * Starts at DateRange.startOfWeek(date) and ends one day short of that start plus the number of
 * days in the date's month; for a date in a 30-day month, the end is 29 days after the start.
 */
package com.meltalor.ledger;

final class ShiftMaskOperation extends DateRange
{
	ShiftMaskOperation(String displayName)
	{
		super(displayName);
	}

	@Override
	public app.calendar.CalendarDate getStart(app.calendar.CalendarDate date)
	{
		return DateRange.startOfWeek(date);
	}

	@Override
	public app.calendar.CalendarDate getEnd(app.calendar.CalendarDate date)
	{
		int distance = app.calendar.CalendarDate.daysInMonth(date.getYear(),
				date.getMonth());
		return DateRange.startOfWeek(date).plusDays(distance)
				.plusDays(-1);
	}
}
