/*
 * VAT report that builds an EcSalesListReport for the current value, read as a DateRange.
 */
package com.meltalor.reports;

import com.meltalor.invoicing.Company;
import com.meltalor.report2.DateRange;
import com.meltalor.report2.EcSalesListReport;
import com.meltalor.report2.ReportBase;

class VatFormReport extends VatReport {
	final ReportsPanel owner;

	VatFormReport(ReportsPanel owner, String name, String title) {
		super(name, title);
		this.owner = owner;
	}

	@Override
	ReportBase createReport(Company company) {
		return new EcSalesListReport(company, (DateRange) getValue());
	}
}
