/*
 * Account-list report whose data is the owning menu's ledger and that ledger's child entries, both
 * read from the owner's ledger context on each buildData call.
 */
package com.meltalor.reports;

import com.meltalor.report.AccountListReport;
import com.meltalor.a.report.ReportData;

class BalanceLoader extends AccountListReport {

	final AccountsMenu owner;

	BalanceLoader(AccountsMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public ReportData buildData(boolean greyDeleted) {
		return createReport(owner.ledgerContext.getLedger(),
				owner.ledgerContext.getLedgerData().listChildren());
	}
}
