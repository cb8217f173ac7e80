package com.meltalor.report;

import app.calendar.CalendarDate;

import com.meltalor.report2.DateRange;
import com.meltalor.report2.Period;

import java.util.Arrays;
import java.util.List;

public final class MonthPeriodSplitter extends Period {

	public MonthPeriodSplitter(String name) {
		super(name);
	}

	@Override
	public List dateRanges(CalendarDate today, CalendarDate financialYearStart) {
		// For a day N, both periods run from the first of the month to day N, in this month and in
		// the month before. financialYearStart is not used.
		CalendarDate last = today.plusMonths(-1);
		CalendarDate currentMonth = new CalendarDate(today.getYear(), today.getMonth(), 1);
		CalendarDate prevMonth = new CalendarDate(last.getYear(), last.getMonth(), 1);
		DateRange p1 = new DateRange(currentMonth, today);
		DateRange p2 = new DateRange(prevMonth, last);
		return Arrays.asList(new DateRange[] {p1, p2});
	}

}
