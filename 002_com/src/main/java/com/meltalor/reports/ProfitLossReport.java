package com.meltalor.reports;

import com.meltalor.ledger2.EditContext;
import com.meltalor.report.PeriodStrategy;
import com.meltalor.ledger.report.ProfitLossReportBase;
import com.meltalor.report.ReportBase;

public class ProfitLossReport extends ParamReport {

  private final boolean byJob;

  public ProfitLossReport(ProfitLossType plType) {
    // The title, description, period flag, layout and parameter key all come from the type, so one
    // constructor serves every variant.
    super(plType.title, plType.description, plType.multiPeriod, ReportCategory.ACCOUNTING, plType.layout, plType.getVersionedParam());
    this.byJob = plType == ProfitLossType.GROUP_BY_JOB;
  }

  @Override
  ReportBase createReport(EditContext context) {
    // The data must be a PeriodStrategy, the same type as the layout passed to the superclass.
    return new ProfitLossReportBase(context, (PeriodStrategy) getData(), byJob);
  }
}
