/*
 * A report cell that renders its CalendarDate through Formats.formatDate whenever its text is
 * asked for.
 */
package com.meltalor.report;

import com.meltalor.report2.Cell;
import com.meltalor.ui.Formats;

import app.calendar.CalendarDate;

public final class DateLabel extends Cell {
	final CalendarDate date;

	public DateLabel(final CalendarDate date)
	{
		this.date = date;
	}

	@Override
	public String toString()
	{
		return Formats.formatDate(date);
	}

}
