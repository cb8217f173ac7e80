package com.meltalor.report2;

import app.calendar.CalendarDate;

import java.util.Arrays;
import java.util.List;

class ThisFinancialYearPeriod extends Period {

	ThisFinancialYearPeriod(final String label) {
		super(label);
	}

	@Override
	public List dateRanges(final CalendarDate today, final CalendarDate financialYearStart) {
		// Twelve months starting on financialYearStart with an inclusive end; for example, 1 April
		// runs to 31 March of the following year.
		final CalendarDate endOfYear = financialYearStart.plusMonths(12).plusDays(-1);
		return Arrays.asList(new DateRange[]{
			new DateRange(financialYearStart, endOfYear)
		});
	}

}
