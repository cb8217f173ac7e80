/*
 * Report entry that builds a ContactDetailsSection for a fixed contact type. It keeps
 * CachedReport's null cache key, so nothing about it is stored in preferences.
 */
package com.meltalor.reports;

import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.ContactType;
import com.meltalor.report2.ContactDetailsSection;
import com.meltalor.report2.ReportBase;

class SimpleReport extends CachedReport {
	final ContactType reportType;
	final ReportsPanel owner;

	SimpleReport(ReportsPanel command, String name, String title, ReportCategory category,
			ContactType reportType)
	{
		super(name, title, category);
		this.owner = command;
		this.reportType = reportType;
	}

	@Override
	ReportBase createReport(Company company) {
		return new ContactDetailsSection(company, reportType);
	}
}
