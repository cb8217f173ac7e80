/*
 * Balance sheet report whose stored parameters are a list of values from Clock and PeriodPair: one
 * entry for a single-period sheet and two for a multi-period one.
 */
package com.meltalor.reports;

import a.a.a.b;

import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger.report.BalanceSheetReportBase;
import com.meltalor.report.PeriodPair;
import com.meltalor.report.ReportBase;
import com.meltalor.util.Clock;

import java.util.Arrays;
import java.util.List;

public class BalanceSheetReport extends ListReport {

  private static String buildTitle(boolean multiPeriod) {
    // The flag picks the parameter key: true gives BALANCE_SHEET_REPORT_PARAM_MULTI, false gives
    // BALANCE_SHEET_REPORT_PARAM_SINGLE.
    return "BALANCE_SHEET_REPORT_PARAM_" + (multiPeriod ? "MULTI" : "SINGLE");
  }

  private final boolean includeMultiPeriod;

  public BalanceSheetReport(String name, String description, boolean includeMultiPeriod) {
    super(name, description, ReportCategory.ACCOUNTING, buildTitle(includeMultiPeriod));
    this.includeMultiPeriod = includeMultiPeriod;
  }

  @Override
  ReportBase createReport(EditContext context) {
    return new BalanceSheetReportBase(context, (List<b>) getData());
  }

  /**
   * Multi-period gives two entries, the period for now and then the period for now.b_6(-1);
   * otherwise a single entry, Clock.now() itself.
   */
  protected List getPeriodParams() {
    if (includeMultiPeriod) {
      b currentDate = Clock.now();
      b current = PeriodPair.periodFor(currentDate);
      b previous = PeriodPair.periodFor(currentDate.b_6(-1));
      return Arrays.asList(new b[] { current, previous });
    }
    return Arrays.asList(new b[] { Clock.now() });
  }

  @Override
  protected Object createDefaultData() {
    return getPeriodParams();
  }
}
