/*
 * Profit and loss report configured by a ProfitLossType, which supplies its title, description,
 * period settings and parameter key.
 */
package com.meltalor.reports;

import com.meltalor.invoicing.Company;
import com.meltalor.report2.Period;
import com.meltalor.report2.ProfitAndLossReport;
import com.meltalor.report2.ReportBase;

public class ProfitLossReport extends ParamReport {

  private final boolean byJob;

  public ProfitLossReport(ProfitLossType plType) {
    super(plType.title, plType.description, plType.multiPeriod, ReportCategory.ACCOUNTING, plType.defaultPeriod, plType.versionedParamKey());
    // Only GROUP_BY_JOB sets byJob, which is passed to ProfitAndLossReport along with the chosen
    // Period.
    this.byJob = plType == ProfitLossType.GROUP_BY_JOB;
  }

  @Override
  ReportBase createReport(Company context) {
    return new ProfitAndLossReport(context, (Period) getValue(), byJob);
  }
}
