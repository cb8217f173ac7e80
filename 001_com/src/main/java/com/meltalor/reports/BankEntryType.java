package com.meltalor.reports;

import com.meltalor.invoicing.Company;
import com.meltalor.report2.DateRange;
import com.meltalor.invoicing.report2.ReportBase;
import com.meltalor.report2.VatReturnDetailReport;

class BankEntryType extends VatReport {

	final ReportsMenu owner;

	BankEntryType(ReportsMenu owner, String name, String text) {
		this.owner = owner;
		super(name, text);
	}

	/**
	 * Always builds a VatReturnDetailReport, and throws ClassCastException if getDateRange() is
	 * not a DateRange.
	 */
	@Override
	ReportBase createReport(Company company) {
		return new VatReturnDetailReport(company, (DateRange) getDateRange());
	}
}
