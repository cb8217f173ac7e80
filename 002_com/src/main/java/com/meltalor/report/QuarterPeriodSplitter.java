/*
 * Splits into two periods, the one built from the start day and the one three months earlier; the
 * end day is ignored.
 */
package com.meltalor.report;

import base.calendar.day.Day;

import java.util.Arrays;
import java.util.List;

final class QuarterPeriodSplitter extends PeriodStrategy {

	QuarterPeriodSplitter(String name) {
		super(name);
	}

	@Override
	public List split(Day start, Day end) {
		PeriodPair first = PeriodPair.of(start);
		/*The period three months before the start*/
		Day nextPeriod = start.addMonths(-3);
		PeriodPair last = PeriodPair.of(nextPeriod);
		return Arrays.asList(new PeriodPair[] {first, last});
	}

	
}
