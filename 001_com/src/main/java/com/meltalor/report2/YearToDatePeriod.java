/*
 * Returns one range from 1 January of today's calendar year through today. financialYearStart is
 * ignored, so the range does not follow the financial year.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;

import java.util.Arrays;
import java.util.List;

class YearToDatePeriod extends Period {

	YearToDatePeriod(final String label) {
		super(label);
	}

	@Override
	public List dateRanges(final CalendarDate today, final CalendarDate financialYearStart) {
		final CalendarDate yearBegins = new CalendarDate(today.getYear(), 1, 1);
		return Arrays.asList(new DateRange[]{
			new DateRange(yearBegins, today)
		});
	}

}
