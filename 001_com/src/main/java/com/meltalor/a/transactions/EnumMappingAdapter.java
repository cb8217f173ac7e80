package com.meltalor.a.transactions;

import app.calendar.CalendarDate;

/**
 * A date range from the earliest to the latest possible date.
 */
class EnumMappingAdapter extends DateRange {
	EnumMappingAdapter(String name) {
		super(name);
	}

	/**
	 * The given date is ignored; the range is always MIN_DATE to MAX_DATE.
	 */
	@Override
	public CalendarDate applyStart(CalendarDate d) {
		return CalendarDate.MIN_DATE;
	}
	@Override
	public CalendarDate applyEnd(CalendarDate d) {
		return CalendarDate.MAX_DATE;
	}
}
