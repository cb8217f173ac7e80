/*
 * Base for named report periods. Each subclass turns today and the financial year start into a
 * list of date ranges. The static factories build the named periods with their on-screen labels.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;

import com.meltalor.report.MonthPeriodSplitter;
import com.meltalor.report.PeriodEnd;

import java.util.List;

import org.apache.commons.lang.Validate;

/*
 * Things like "this month", "last month", "last 3 months", "year-to-date", etc.
 */
public abstract class Period {
	
	public abstract List dateRanges(CalendarDate today, final CalendarDate financialYearStart);
	
	/*
	 * Label as displayed on screen
	 */
	public final String label;

	protected Period(final String label) {
		// A null label is rejected here, because hashCode and equals dereference it.
		Validate.notNull(label);
		this.label = label;
	}

	@Override
	public int hashCode() {
		return this.label.hashCode();
	}

	@Override
	public boolean equals(final Object x) {
		if (x == null) {
			return false;
		}
		// Two periods are equal only when they share a runtime class and have equal labels.
		// Subclasses with extra state, such as CustomPeriod, add their own checks on top.
		if (this.getClass() != x.getClass()) {
			return false;
		}
		final Period that = (Period) x;
		if (!this.label.equals(that.label)) {
			return false;
		}
		return true;
	}
	
	public static Period thisMonth() {
		return new SingleMonthPeriods("This Month");
	}
	
	public static Period lastMonth() {
		return new LastMonthPeriod("Last Month");
	}

	public static Period last3Months() {
		// Several factories return classes from the report package, so those classes must extend
		// Period for these returns to compile.
		return new PeriodEnd("Last 3 Months");
	}
	
	public static Period yearToDate() {
		return new YearToDatePeriod("Year-to-Date");	
	}
	
	public static Period thisFinancialYear() {
		return new ThisFinancialYearPeriod("This Financial Year");
	}

	public static Period thisMonthVsLastMonth() {
		return new PeriodPairSource("This Month vs Last Month");
	}
	
	
	public static Period last5Months() {
		return lastMonths(5);
	}

	public static Period last12Months() {
		return lastMonths(12);
	}
	
	
	/**
	 * The label is built from n, so lastMonths(5) gives Last 5 Months.
	 */
	private static Period lastMonths(final int n) {
		return new PriorPeriodsSource("Last " + n + " Months", n);
	}

	public static Period monthToDateVsMonthAgo() {
		return new MonthPeriodSplitter("Month-to-Date vs 1 Month Ago");
	}
	
	public static Period last3MonthsVsPrevious3Months() {
		return new QuarterPeriods("Last 3 Months vs Previous 3 Months");
	}
	
	public static Period yearToDateVsYearAgo() {
		return new FinancialYearComparisonPeriod("Year-to-Date vs 1 Year Ago");
	}
	
	public static Period financialYearVsYearAgo() {
		return new YearComparisonPeriods("This Financial Year vs 1 Year Ago");
	}

}
