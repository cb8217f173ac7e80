package com.meltalor.report;

import com.meltalor.ui.MoneyDateFormats;

import lib.date.core.SimpleDate;

/**
 * Cell whose text is the date, formatted anew on every toString call.
 */
final class DateLabel extends Cell {
	final SimpleDate date;

	DateLabel(final SimpleDate date)
	{
		this.date = date;
	}

	@Override
	public String toString()
	{
		return MoneyDateFormats.formatDate(date);
	}

}
