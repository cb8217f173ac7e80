/*
 * A Period whose ranges are two single months: the month containing the given date, then the month
 * before it.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;

import java.util.Arrays;
import java.util.List;

class PeriodPairSource extends Period {

	PeriodPairSource(String periodType) {
		super(periodType);
	}

	@Override
	public List dateRanges(CalendarDate date, CalendarDate ledgerStartDate) {
		DateRange thisMonth = DateRange.singleMonth(date);
		DateRange lastMonth = DateRange.singleMonth(date.plusMonths(-1));
		return Arrays.asList(new DateRange[]{thisMonth, lastMonth});
	}

}
