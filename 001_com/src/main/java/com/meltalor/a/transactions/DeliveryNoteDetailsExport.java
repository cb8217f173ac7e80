/*
 * Account register report built from the rows of the screen ledger's source and titled from the
 * ledger's account. The details argument is ignored, and false is always passed on to create.
 */
package com.meltalor.a.transactions;

import com.meltalor.account.MoneyAccount;
import com.meltalor.a.report.AccountRegisterReport;
import com.meltalor.a.report.ReportData;

import java.util.List;

/**
 * Activity report for the account shown on the screen.
 */
class DeliveryNoteDetailsExport extends AccountRegisterReport {
	final PrintableListScreen screen;

	DeliveryNoteDetailsExport(PrintableListScreen screen) {
		this.screen = screen;
	}

	@Override
	public ReportData buildData(boolean details) {
		List items = screen.getLedger().getSource().getRows();
		return create(screen.getLedger().getBookInstance(), getAccount(), items, false);
	}
	
	private MoneyAccount getAccount() {
		return screen.getLedger().getAccount();
	}

	@Override
	public String getTypeLabel() {
		return getTitle(getAccount());
	}
}
