/*
 * Returns two calendar-year ranges: 1 January to today, then 1 January to the same day twelve
 * months earlier.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;

import java.util.Arrays;
import java.util.List;

/*
 * Period for comparing calendar year-to-date with the same period one year earlier.
 */
class FinancialYearComparisonPeriod extends Period {

	FinancialYearComparisonPeriod(final String label) {
		super(label);
	}

	@Override
	public List dateRanges(final CalendarDate today, final CalendarDate financialYearStart) {

		final CalendarDate thisCalendarYearBegins = new CalendarDate(today.getYear(), 1, 1);
		// Example: a today of 15 May gives 1 January to 15 May of this year, then 1 January to 15
		// May of the year before. financialYearStart is ignored.
		final CalendarDate lastYearExactDate = today.plusMonths(-12);
		final CalendarDate lastCalendarYearBegins = new CalendarDate(lastYearExactDate.getYear(), 1, 1);

		final DateRange range1 = new DateRange(thisCalendarYearBegins, today);
		final DateRange range2 = new DateRange(lastCalendarYearBegins, lastYearExactDate);

		return Arrays.asList(new DateRange[]{
			range1,
			range2
		});
	}

}
