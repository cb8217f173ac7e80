package com.meltalor.reports;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.ContactType;
import com.meltalor.report2.CisDeductionReport;
import com.meltalor.report2.Period;
import com.meltalor.invoicing.report2.ReportBase;

/**
 * The report type is fixed by createReport, not by the name or key.
 */
class InvoiceRowType extends TransactionReport {

	final ContactType customer;
	final ReportsMenu owner;

	InvoiceRowType(ReportsMenu owner, String name, String text, boolean flag,
			ReportCategory category, Period period, String key,
			ContactType contactType) {
		this.owner = owner;
		this.customer = contactType;
		super(name, text, flag, category, period, key);
	}

	/**
	 * Always builds a CisDeductionReport, and throws ClassCastException if getPeriod() is not a
	 * Period.
	 */
	@Override
	ReportBase createReport(Company company) {
		return new CisDeductionReport(company, (Period) getPeriod(), customer);
	}
}
