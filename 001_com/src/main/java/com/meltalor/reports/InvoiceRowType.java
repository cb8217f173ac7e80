/*
 * Parameterised report entry that builds a CIS deduction report for a company over the Period held
 * as its value. It passes along the contact type given at construction. The value must be a
 * Period, or the cast throws.
 */
package com.meltalor.reports;

import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.ContactType;
import com.meltalor.report2.CisDeductionReport;
import com.meltalor.report2.Period;
import com.meltalor.report2.ReportBase;

class InvoiceRowType extends ParamReport {

	final ContactType customer;
	final ReportsPanel owner;

	InvoiceRowType(ReportsPanel owner, String name, String text, boolean flag,
			ReportCategory category, Period period, String key,
			ContactType contactType) {
		super(name, text, flag, category, period, key);
		this.owner = owner;
		this.customer = contactType;
	}

	@Override
	ReportBase createReport(Company company) {
		return new CisDeductionReport(company, (Period) getValue(), customer);
	}
}
