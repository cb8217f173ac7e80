/*
 * Account-register report whose rows, book and account all come from the owning SalesJournal,
 * through separate calls to createEmptyAction.
 */
package com.meltalor.ledger;

import com.meltalor.account.MoneyAccount;
import com.meltalor.a.report.AccountRegisterReport;
import com.meltalor.a.report.ReportData;

import java.util.List;

class ReportDataProvider extends AccountRegisterReport {
	final SalesJournal owner;

	ReportDataProvider(SalesJournal owner) {
		this.owner = owner;
	}
	
	@Override
	public ReportData createReportData(boolean all) {
		// createEmptyAction is called once for the rows and again for the book, and
		// getReportAccount calls it a third time.
		final List rows = owner.createEmptyAction().getSource().getRows();
		return AccountRegisterReport.create(owner.createEmptyAction().getBookInstance(), getReportAccount(), rows, false);
	}

	private MoneyAccount getReportAccount() {
		return owner.createEmptyAction().getAccount();
	}
	
	@Override
	public String getReportName() {
		// The report is named after the account's title.
		return getTitle(getReportAccount());
	}

}
