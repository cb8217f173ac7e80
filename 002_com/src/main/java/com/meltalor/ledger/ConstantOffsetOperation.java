/*
 * Yields a range that ends on the given date and starts 89 days earlier; for 31 March in a
 * non-leap year, the start is 1 January.
 */
package com.meltalor.ledger;

final class ConstantOffsetOperation extends DateRange
{
	ConstantOffsetOperation(String displayName)
	{
		super(displayName);
	}

	@Override
	public app.calendar.CalendarDate getStart(app.calendar.CalendarDate date)
	{
		return date.plusDays(-89);
	}

	@Override
	public app.calendar.CalendarDate getEnd(app.calendar.CalendarDate date)
	{
		return date;
	}

}
