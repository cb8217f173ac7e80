/*
 * Category whose createAllocation builds a transaction through the session's ledger, posting
 * against the default tax liability account and the account mapped for flat-rate VAT income. The
 * allocations and tax calculation arguments are not passed on. Label, description and settings go
 * to the base class, and the category reports itself as read-only.
 */
package com.meltalor.a.editors;

import com.meltalor.ledger2.TaxCalculation;

import app.calendar.CalendarDate;

import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.document.ReportService;

import java.util.List;

class SalesVatReportBuilder extends AbstractDescribedCategory {

	final DocumentSession account;

	SalesVatReportBuilder(String label, String description,
			AllocationSettings settings,
			DocumentSession book) {
		super(label, description, settings);
		this.account = book;
	}

	@Override
	public InvoiceTransaction2 createAllocation(String party,
			Contact2 contact, CalendarDate date,
			MoneyAccount bankAccount, List allocations,
			List lines, String reference, String description, VatTreatment vatTreatment,
			Schedule schedule, Job job, TaxCalculation taxCode) {
		// Both accounts are looked up again on every call, so changes to the session's default
		// accounts apply to the next allocation.
		ReportService r = account.getDefaultAccounts();
		MoneyAccount p = r.getTaxLiabilityAccount();
		// The cast assumes the mapping for flat-rate VAT income holds a MoneyAccount.
		MoneyAccount defaultAccount = (MoneyAccount) r.getMappings().get(DefaultAccount.VAT_FLAT_RATE_INCOME);
		// The argument order differs from this method's parameters: description comes before
		// reference, and party comes after contact.
		return account.getLedger().createAccount(lines,
				date, description, reference, contact, party, bankAccount, p, vatTreatment, defaultAccount, schedule, job);
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}
}
