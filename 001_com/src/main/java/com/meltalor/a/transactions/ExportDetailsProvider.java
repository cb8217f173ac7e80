/*
 * Bank-statement reconciliation action whose starting account is the account of the screen's
 * current ledger, read each time it is asked.
 */
package com.meltalor.a.transactions;

import com.meltalor.account.MoneyAccount;
import com.meltalor.actions.ReconcileBankStatementAction;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.report.ReportConsumer;

class ExportDetailsProvider extends ReconcileBankStatementAction {
	final PrintableListScreen screen;

	ExportDetailsProvider(PrintableListScreen actions, ServiceBinder binder, ReportConsumer data) {
		super(binder, data);
		screen = actions;
	}

	@Override
	protected MoneyAccount getInitialAccount() {
		return screen.getLedger().getAccount();
	}
}
