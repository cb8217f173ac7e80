package com.meltalor.ledger;

import calendar.core.date.SimpleDate;

public abstract class DateRange {

	public final String label;

	public abstract SimpleDate getStart(SimpleDate date);
	public abstract SimpleDate getEnd(SimpleDate date);
	
	DateRange(String label) {
		this.label = label;
	}

	/**
	 * With getDayOfWeek counting from 1, day 3 steps back two days and day 1 stays put.
	 */
	static SimpleDate startOfWeek(SimpleDate now) {
		return now.plusDays(-now.getDayOfWeek() + 1);
	}

	/**
	 * Steps back (n + 5) % 7 days, e.g. weekday number 2 stays put and number 1 goes back six
	 * days.
	 */
	static SimpleDate startOfWeekSundayFirst(SimpleDate now) {
		return now.plusDays(-((now.getWeekdayNumber() + 5) % 7));
	}

	public final static DateRange TODAY = new IdentityOperation("Today");
	public final static DateRange THIS_WEEK = new ShiftByOperation("This Week");
	public final static DateRange THIS_MONTH = new ShiftMaskOperation("This Month");
	public final static DateRange LAST_90_DAYS = new ConstantOffsetOperation("Last 90 Days");
	public final static DateRange THIS_FINANCIAL_YEAR = new ThrowingOperation("This Financial Year");
	public final static DateRange ANY_TIME = new ConstantPairOperation("Any Time");

	public final static DateRange[] VALUES = {
		TODAY, THIS_WEEK, THIS_MONTH, LAST_90_DAYS, THIS_FINANCIAL_YEAR, ANY_TIME
	};
	
}
