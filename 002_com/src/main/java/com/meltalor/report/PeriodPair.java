/*
 * An inclusive date range whose constructor rejects null ends and a start after the end. It
 * provides factories for month-based ranges and tests for month shape, single day, same year or
 * month, and containment.
 */
package com.meltalor.report;

import lib.date.core.SimpleDate;

import org.apache.commons.lang.Validate;

public class PeriodPair {
	public final SimpleDate start;
	public final SimpleDate end;

	public PeriodPair(final SimpleDate start, final SimpleDate end)
	{
		Validate.notNull(start);
		Validate.notNull(end);
		Validate.isTrue(!start.isAfter(end));
		this.start = start;
		this.end = end;
	}

	public static PeriodPair monthOf(final SimpleDate period)
	{
		final SimpleDate end = monthEnd(period);
		final SimpleDate start = new SimpleDate(period.getYear(), period.getMonth(),
				1);
		return new PeriodPair(start, end);
	}

	public static SimpleDate monthEnd(final SimpleDate nextMonth)
	{
		// Keeps the year and month and sets the day to that month's length, so a February date in
		// a leap year gives day 29.
		final int day = SimpleDate.daysInMonth(nextMonth.getYear(), nextMonth
				.getMonth());
		return new SimpleDate(nextMonth.getYear(), nextMonth.getMonth(), day);
	}

	public static PeriodPair priorMonth(final SimpleDate nextMonth)
	{
		final SimpleDate end = monthEnd(nextMonth);
		// The start moves back two months while the end stays at the end of the given month, so
		// any March date yields January 1 to March 31.
		final SimpleDate adjustedMonth = nextMonth.plusMonths(-2);
		final SimpleDate start = new SimpleDate(adjustedMonth.getYear(),
				adjustedMonth.getMonth(), 1);
		return new PeriodPair(start, end);
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (obj instanceof PeriodPair) {
			final PeriodPair dp = (PeriodPair) obj;
			return dp.start.equals(start) && dp.end.equals(end);
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return start.hashCode() + 37 * end.hashCode();
	}

	public boolean isMonth()
	{
		// Holds only for exactly one calendar month: day 1 through the last day of that same
		// month.
		if (start.getDay() != 1) {
			return false;
		}
		return monthEnd(start).equals(end);
	}

	public boolean isSingleDay()
	{
		return start.equals(end);
	}

	public boolean isWholeMonth()
	{
		// Unlike isMonth, the end may fall in a later month, so January 1 to March 31 passes here
		// but fails isMonth.
		return start.getDay() == 1 && monthEnd(end).equals(end);
	}

	public boolean sameYear()
	{
		return start.getYear() == end.getYear();
	}

	public boolean sameMonth()
	{
		// Compares month numbers only, whatever the years are.
		return start.getMonth() == end.getMonth();
	}

	public boolean contains(final SimpleDate date)
	{
		// Both ends are inclusive, so the start and end dates themselves are contained.
		return !(date.isBefore(start) ||
				date.isAfter(end));
	}
}
