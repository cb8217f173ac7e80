/*
 * Trial balance report whose parameter list holds one value, by default Clock.now(), with
 * parameter key TRIAL_BAL_REPORT_PARAM.
 */
package com.meltalor.reports;

import a.a.a.b;

import com.meltalor.ledger2.EditContext;
import com.meltalor.report.ReportBase;
import com.meltalor.ledger.report.TrialBalanceReportBase;
import com.meltalor.util.Clock;

import java.util.Arrays;
import java.util.List;

final class TrialBalanceReport extends ListReport {

  TrialBalanceReport(String name, String description, ReportCategory category) {
    super(name, description, category, "TRIAL_BAL_REPORT_PARAM");
  }

  @Override
  ReportBase createReport(EditContext context) {
    // Only the first list element is used, so the data must hold at least one, or get(0) throws.
    return new TrialBalanceReportBase(context, ((List<b>) getData()).get(0));
  }

  @Override
  protected List createDefaultData() {
    return Arrays.asList(new b[] { Clock.now() });
  }
}
