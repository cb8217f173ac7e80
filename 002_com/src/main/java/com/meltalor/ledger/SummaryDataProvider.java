/*
 * Invoice-list report for a PurchaseJournal, built from the owner's book instance, party list and
 * contact type.
 */
package com.meltalor.ledger;

import com.meltalor.a.report.InvoiceListReport;
import com.meltalor.a.report.ReportData;

class SummaryDataProvider extends InvoiceListReport {
	final PurchaseJournal owner;

	SummaryDataProvider(PurchaseJournal owner) {
		this.owner = owner;
	}
	
	@Override
	public ReportData createReportData(boolean all) {
		return InvoiceListReport.create(owner.getBook().getBookInstance(), owner.getBook().getPartyList(), owner.getBook().getContactType());
	}
}
