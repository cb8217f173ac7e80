package com.meltalor.reports;

import com.meltalor.report.AccountListReport;
import com.meltalor.report.ReportModel;

class BalanceLoader extends AccountListReport {

	final AccountsMenu owner;

	BalanceLoader(AccountsMenu owner) {
		this.owner = owner;
		super();
	}

	@Override
	public ReportModel buildData(boolean greyDeleted) {
		// Rebuilt from the current ledger session and business name on every call.
		return createReport(owner.ledgerContext.getDocumentSession(),
				owner.ledgerContext.getAccountStore().getBusinessName());
	}
}
