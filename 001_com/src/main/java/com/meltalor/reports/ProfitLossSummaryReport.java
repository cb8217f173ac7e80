package com.meltalor.reports;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.ContactType;
import com.meltalor.report2.InvoiceSummaryReport;
import com.meltalor.report2.Period;
import com.meltalor.report2.ReportBase;

class ProfitLossSummaryReport extends TransactionReport {
	final ContactType reportType;
	final ReportsMenu owner;

	ProfitLossSummaryReport(ReportsMenu owner, String refsName, String title, boolean printable,
			ReportCategory group, Period defaultValue, String cacheKey, ContactType reportType) {
		super(refsName, title, printable, group, defaultValue, cacheKey);
		this.owner = owner;
		this.reportType = reportType;
	}

	@Override
	ReportBase createReport(Company company) {
		// Invoice summary for the configured contact type over the Period held as the value. Any
		// other value type fails the cast.
		return new InvoiceSummaryReport(company, reportType, (Period) getValue());
	}
}
