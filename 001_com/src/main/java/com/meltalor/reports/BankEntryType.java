/*
 * VAT report entry that builds a VAT return detail report for a company over its current value.
 * That value must be a DateRange, or the cast in createReport throws.
 */
package com.meltalor.reports;

import com.meltalor.invoicing.Company;
import com.meltalor.report2.DateRange;
import com.meltalor.report2.ReportBase;
import com.meltalor.report2.VatReturnDetailReport;

class BankEntryType extends VatReport {

	final ReportsPanel owner;

	BankEntryType(ReportsPanel owner, String name, String text) {
		super(name, text);
		this.owner = owner;
	}

	@Override
	ReportBase createReport(Company company) {
		return new VatReturnDetailReport(company, (DateRange) getValue());
	}
}
