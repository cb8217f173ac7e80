package com.meltalor.report;

import base.calendar.day.Day;

import java.util.Arrays;
import java.util.List;

final class MonthPeriodSplitter extends PeriodStrategy {

	MonthPeriodSplitter(String name) {
		super(name);
	}

	@Override
	public List split(Day d, Day d2) {
		// For a day N, both periods run from the first of the month to day N, in this month and in
		// the month before. The end argument is not used.
		Day last = d.addMonths(-1);
		Day currentMonth = new Day(d.getYear(), d.getMonth(), 1);
		Day prevMonth = new Day(last.getYear(), last.getMonth(), 1);
		PeriodPair p1 = new PeriodPair(currentMonth, d);
		PeriodPair p2 = new PeriodPair(prevMonth, last);
		return Arrays.asList(new PeriodPair[] {p1, p2});
	}

}
