package com.meltalor.report2;

import app.calendar.CalendarDate;

import java.util.Arrays;
import java.util.List;

class LastMonthPeriod extends Period {

	LastMonthPeriod(final String label) {
		super(label);
	}

	@Override
	public List dateRanges(final CalendarDate today, CalendarDate financialYearStart) {
		// Example: today of 1 March gives a single range covering February;
		// financialYearStart is ignored.
		final CalendarDate lastMonth = today.plusMonths(-1);
		final DateRange range = DateRange.singleMonth(lastMonth);
		return Arrays.asList(new DateRange[]{ range });
	}

}
