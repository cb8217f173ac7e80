/*
 * The three profit and loss report kinds, each with a title, a description, a default period, a
 * multi-period flag and a suffix for its stored-parameter key.
 */
package com.meltalor.reports;

import com.meltalor.report2.Period;

public enum ProfitLossType {

	/**
	 * Each constant's Period factory call runs once, when this enum is initialised.
	 */
	SINGLE_PERIOD (
			"Profit and Loss - Simple",
			"Shows the business profit (or loss) for a particular period",
			"SINGLE",
			Period.last3Months(),
			false),
	MULTI_PERIOD (
			"Profit and Loss - Multiple Periods",
			"Compares the business profit (or loss) between periods",
			"MULTI",
			Period.thisMonthVsLastMonth(),
			true),
	GROUP_BY_JOB (
			"Profit and Loss - By Job or Dept.",
			"Shows profit (or loss) for each job or department",
			"BY_JOB",
			Period.thisMonthVsLastMonth(),
			true),
	;
	public final String title;
	public final String description;
	private final String versionSuffix;
	final Period defaultPeriod;
	final boolean multiPeriod;

	final String versionedParamKey() {
		// For example, MULTI_PERIOD gives REPORT_PARAM_PROFIT_AND_LOSS_VERSIONED_MULTI.
		return "REPORT_PARAM_PROFIT_AND_LOSS_VERSIONED_" + versionSuffix;
	}

	private ProfitLossType(String title, String description, String versionSuffix, Period defaultPeriod, boolean multiPeriod) {
		this.title = title;
		this.description = description;
		this.versionSuffix = versionSuffix;
		this.defaultPeriod = defaultPeriod;
		this.multiPeriod = multiPeriod;
	}
}
