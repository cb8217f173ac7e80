/*
 * Builds a balance-sheet report from a list of dates, in a single-date or a multi-date form chosen
 * at construction. The date list comes from CachedReport.getValue, which reads any stored list
 * under a key that differs between the two forms, so each form keeps its own saved dates.
 */
package com.meltalor.reports;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.Company;
import com.meltalor.report2.DateRange;
import com.meltalor.report2.ReportBase;
import com.meltalor.util.SystemClock;

import java.util.Arrays;
import java.util.List;

public class BalanceSheetReport extends ListParamReport {
	private final boolean multiPeriod;

	public BalanceSheetReport(String refsName, String title, boolean multiPeriod) {
		super(refsName, title, ReportCategory.ACCOUNTING, balanceSheetParamKey(multiPeriod));
		this.multiPeriod = multiPeriod;
	}
	private static String balanceSheetParamKey(boolean multiPeriod) {
		return "BALANCE_SHEET_REPORT_PARAM_" + (multiPeriod ? "MULTI" : "SINGLE");
	}
	@Override
	ReportBase createReport(Company company) {
		return new com.meltalor.report2.BalanceSheetReport(company, (List<CalendarDate>) getValue());
	}
	@Override
	protected List<CalendarDate> defaultValue() {
		// The multi form defaults to two dates in this order: DateRange.endOfMonth of today, then
		// of today moved back one month. The single form defaults to today alone.
		if (multiPeriod) {
			CalendarDate today = SystemClock.currentLocalDate();
			CalendarDate thisMonth = DateRange.endOfMonth(today);
			CalendarDate lastMonth = DateRange.endOfMonth(today.plusMonths(-1));
			return Arrays.asList(thisMonth, lastMonth);
		}
		else return Arrays.asList(SystemClock.currentLocalDate());
	}
}
