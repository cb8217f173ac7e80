/*
 * Parameterised report that builds an InvoiceSummaryReport for a fixed contact type over the
 * current value, read as a Period. Everything except the owner and the contact type is passed to
 * ParamReport unchanged.
 */
package com.meltalor.reports;

import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.ContactType;
import com.meltalor.report.InvoiceSummaryReport;
import com.meltalor.report2.Period;
import com.meltalor.report2.ReportBase;

class ProfitLossSummaryReport extends ParamReport {
	final ContactType reportType;
	final ReportsPanel owner;

	ProfitLossSummaryReport(ReportsPanel owner, String refsName, String title, boolean printable,
			ReportCategory group, Period defaultValue, String cacheKey, ContactType reportType) {
		super(refsName, title, printable, group, defaultValue, cacheKey);
		this.owner = owner;
		this.reportType = reportType;
	}

	@Override
	ReportBase createReport(Company company) {
		return new InvoiceSummaryReport(company, reportType, (Period) getValue());
	}
}
