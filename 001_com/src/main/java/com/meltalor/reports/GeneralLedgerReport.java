/*
 * Report entry that builds an EntityBalancesReport for a fixed contact type. It keeps
 * CachedReport's null cache key, so no parameter value is stored in preferences.
 */
package com.meltalor.reports;

import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.ContactType;
import com.meltalor.report2.EntityBalancesReport;
import com.meltalor.report2.ReportBase;

class GeneralLedgerReport extends CachedReport {
	final ContactType reportType;
	final ReportsPanel owner;

	GeneralLedgerReport(ReportsPanel reportsMenu, String n, String title, ReportCategory category,
			ContactType reportType)
	{
		super(n, title, category);
		this.owner = reportsMenu;
		this.reportType = reportType;
	}

	@Override
	ReportBase createReport(Company company) {
		return new EntityBalancesReport(company, reportType);
	}
}
