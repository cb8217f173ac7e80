/*
 * Has no bounds to give: getStart and getEnd both throw UnsupportedOperationException, whatever
 * date is passed.
 */
package com.meltalor.ledger;

final class ThrowingOperation extends DateRange
{
	ThrowingOperation(String displayName)
	{
		super(displayName);
	}

	@Override
	public app.calendar.CalendarDate getStart(app.calendar.CalendarDate date)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public app.calendar.CalendarDate getEnd(app.calendar.CalendarDate date)
	{
		throw new UnsupportedOperationException();
	}
}
