/*
 * Parameterised report that builds a NominalLedgerReport from the current value, read as a Period.
 * Defaults, printability and the cache key are passed straight to ParamReport.
 */
package com.meltalor.reports;

import com.meltalor.invoicing.Company;
import com.meltalor.report.NominalLedgerReport;
import com.meltalor.report2.Period;
import com.meltalor.report2.ReportBase;

class ProfitLossDetailReport extends ParamReport {
	final ReportsPanel owner;

	ProfitLossDetailReport(ReportsPanel owner, String refsName, String title, boolean printable,
			ReportCategory group, Period defaultValue, String cacheKey)
	{
		super(refsName, title, printable, group, defaultValue, cacheKey);
		this.owner = owner;
	}

	@Override
	ReportBase createReport(Company company) {
		return new NominalLedgerReport(company, (Period) getValue());
	}
}
