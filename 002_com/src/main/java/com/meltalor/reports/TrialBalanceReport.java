package com.meltalor.reports;

import app.calendar.CalendarDate;

import com.meltalor.invoicing.Company;
import com.meltalor.report.ReportBase;
import com.meltalor.ledger.report.TrialBalanceReportBase;
import com.meltalor.util.SystemClock;

import java.util.Arrays;
import java.util.List;

final class TrialBalanceReport extends ListReport {

  TrialBalanceReport(String name, String description, ReportCategory category) {
    super(name, description, category, "TRIAL_BAL_REPORT_PARAM");
  }

  /**
   * Only the first element is used, so stored data must be a non-empty list of that type.
   */
  @Override
  ReportBase createReport(Company context) {
    return new TrialBalanceReportBase(context, ((List<CalendarDate>) getData()).get(0));
  }

  /**
   * The default is a one-element list holding the current date, and the report shows balances as
   * of that date.
   */
  @Override
  protected List createDefaultData() {
    return Arrays.asList(new CalendarDate[] { SystemClock.currentLocalDate() });
  }
}
