/*
 * Labelled date ranges. Each concrete range works out a start and an end from a reference date
 * passed to getStart and getEnd. The shared instances below are listed in VALUES.
 */
package com.meltalor.ledger;

import app.calendar.CalendarDate;

public abstract class DateRange {

	public final String label;

	public abstract CalendarDate getStart(CalendarDate date);
	public abstract CalendarDate getEnd(CalendarDate date);
	
	protected DateRange(String label) {
		this.label = label;
	}

	/**
	 * With getDay counting from 1, day 3 steps back two days and day 1 stays put.
	 */
	static CalendarDate startOfWeek(CalendarDate now) {
		return now.plusDays(-now.getDay() + 1);
	}

	static CalendarDate startOfWeekSundayFirst(CalendarDate now) {
		// Steps back (getDayOfWeek() + 5) % 7 days. For values 1 to 7, a value of 2 stays put, 3
		// steps back one day and 1 steps back six. The result is the latest date on or before now
		// whose getDayOfWeek is 2.
		return now.plusDays(-((now.getDayOfWeek() + 5) % 7));
	}

	public final static DateRange TODAY = new IdentityOperation("Today");
	public final static DateRange THIS_WEEK = new ShiftByOperation("This Week");
	public final static DateRange THIS_MONTH = new ShiftMaskOperation("This Month");
	public final static DateRange LAST_90_DAYS = new ConstantOffsetOperation("Last 90 Days");
	public final static DateRange THIS_YEAR = new com.meltalor.a.transactions.CalendarYearRange("This Year");
	public final static DateRange THIS_FINANCIAL_YEAR = new ThrowingOperation("This Financial Year");
	public final static DateRange ANY_TIME = new ConstantPairOperation("Any Time");

	/**
	 * Holds the seven shared ranges in this fixed order, so anything iterating VALUES sees them in
	 * this sequence.
	 */
	public final static DateRange[] VALUES = {
		TODAY, THIS_WEEK, THIS_MONTH, LAST_90_DAYS, THIS_YEAR, THIS_FINANCIAL_YEAR, ANY_TIME
	};
	
}
