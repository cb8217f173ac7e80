/*
 * Three kinds of profit and loss report, each carrying a title, a description, a key suffix, a
 * period strategy and a multi-period flag.
 */
package com.meltalor.reports;

import com.meltalor.report.PeriodStrategy;

public enum ProfitLossType {
  SINGLE_PERIOD("Profit and Loss - Simple", "Shows the business profit (or loss) for a particular period", "SINGLE", PeriodStrategy.singlePeriod(), false),
  MULTI_PERIOD("Profit and Loss - Multiple Periods", "Compares the business profit (or loss) between periods", "MULTI", PeriodStrategy.multiPeriod(), true),
  GROUP_BY_JOB("Profit and Loss - By Job or Dept.", "Shows profit (or loss) for each job or department", "BY_JOB", PeriodStrategy.multiPeriod(), true);

  public final String title;
  public final String description;

  private final String versionSuffix;

  /**
   * SINGLE_PERIOD uses the single-period strategy, the other two the multi-period one.
   */
  final PeriodStrategy layout;
  /**
   * True for MULTI_PERIOD and GROUP_BY_JOB, false for SINGLE_PERIOD.
   */
  final boolean multiPeriod;

  /**
   * Appends the suffix to a fixed prefix, e.g. GROUP_BY_JOB gives
   * REPORT_PARAM_PROFIT_AND_LOSS_VERSIONED_BY_JOB.
   */
  final String getVersionedParam() {
    return "REPORT_PARAM_PROFIT_AND_LOSS_VERSIONED_" + versionSuffix;
  }

  private ProfitLossType(String title, String description, String versionSuffix, PeriodStrategy layout, boolean multiPeriod) {
    this.title = title;
    this.description = description;
    this.versionSuffix = versionSuffix;
    this.layout = layout;
    this.multiPeriod = multiPeriod;
  }
}
