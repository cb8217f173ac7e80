/*
 * Builds register-style report data for the reconciliation owner's account. buildData reads the
 * owner's ledger rows and book on every call, so the report shows the ledger as it stands when
 * built, and the type label ends with the account's name.
 */
package com.meltalor.a.editors;

import java.util.List;

import com.meltalor.account.MoneyAccount;
import com.meltalor.a.report.AccountRegisterReport;
import com.meltalor.a.report.ReportData;

class BankReconciliationReport extends AccountRegisterReport {

	final ReconcileController owner;

	BankReconciliationReport(ReconcileController owner) {
		this.owner = owner;
	}

	@Override
	public ReportData buildData(boolean incremental) {
		List transactions = owner.ledger.getRows();
		return AccountRegisterReport.create(owner.ledger.getBook(),
				getSubject(), transactions, true);
	}

	private MoneyAccount getSubject() {
		return owner.account;
	}

	@Override
	public String getTypeLabel() {
		return "Bank Reconciliation - " + owner.account.getName();
	}

}
