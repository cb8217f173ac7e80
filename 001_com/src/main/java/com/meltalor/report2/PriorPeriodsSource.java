/*
 * A Period yielding count single-month ranges, newest first, that end with the given date's month.
 * A count of 3 from March gives March, February and January, and a count of zero gives none.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;

import java.util.ArrayList;
import java.util.List;

class PriorPeriodsSource extends Period {

	final int count;

	PriorPeriodsSource(String name, int count) {
		super(name);
		this.count = count;
	}

	@Override
	public List dateRanges(CalendarDate date, CalendarDate ledgerStartDate) {
		List result = new ArrayList();
		for (int i = 0; i < count; i++) {
			result.add(DateRange.singleMonth(date.plusMonths(-i)));
		}
		return result;
	}

}
