/*
 * Date-list report stored under TRIAL_BAL_REPORT_PARAM that builds a trial balance for one date.
 */
package com.meltalor.reports;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.Company;
import com.meltalor.report2.ReportBase;
import com.meltalor.util.SystemClock;

import java.util.Arrays;
import java.util.List;

final class TrialBalanceReport extends ListParamReport {

	TrialBalanceReport(String refsName, String title, ReportCategory category) {
		super(refsName, title, category, "TRIAL_BAL_REPORT_PARAM");
	}

	@Override
	ReportBase createReport(Company company) {
		// The list must hold at least one date; only the first is used.
		return new com.meltalor.report2.TrialBalanceReport(company, ((List<CalendarDate>) getValue()).get(0));
	}

	@Override
	protected List defaultValue() {
		// The default is a one-element list of today's date.
		return Arrays.asList(SystemClock.currentLocalDate());
	}

}
