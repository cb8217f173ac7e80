package com.meltalor.a.transactions;

import app.calendar.CalendarDate;

/**
 * Date range that starts 89 days before the given date and ends on it.
 *
 */
class NegateAdapter extends DateRange {

	NegateAdapter(String name) {
		super(name);
	}

	@Override
	public CalendarDate applyStart(CalendarDate date) {
		return date.plusDays(-89);
	}

	@Override
	public CalendarDate applyEnd(CalendarDate date) {
		return date;
	}
}
