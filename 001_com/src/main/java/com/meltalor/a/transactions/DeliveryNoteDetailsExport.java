package com.meltalor.a.transactions;

import com.meltalor.account.MoneyAccount;
import com.meltalor.report.AccountActivityReport;
import com.meltalor.report.ReportModel;

import java.util.List;

/**
 * Activity report for the account shown on the screen.
 */
class DeliveryNoteDetailsExport extends AccountActivityReport {
	final PrintableListScreen screen;

	DeliveryNoteDetailsExport(PrintableListScreen screen) {
		this.screen = screen;
	}

	/**
	 * Uses all source items, not just visible ones. The details flag is ignored and false is
	 * always passed.
	 */
	@Override
	public ReportModel buildData(boolean details) {
		List items = screen.getLedger().getSource().getItems();
		return createReport(screen.getLedger().getLedgerAccounts(), getAccount(), items, false);
	}
	
	private MoneyAccount getAccount() {
		return screen.getLedger().getAccount();
	}

	/**
	 * The title follows the ledger's current account.
	 */
	@Override
	public String getTypeLabel() {
		return getActivityTitle(getAccount());
	}
}
