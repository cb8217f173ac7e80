package com.meltalor.a.transactions;

import com.meltalor.report.ReportModel;
import com.meltalor.report.TransactionListReport;

import java.util.List;

/**
 * Report on the transactions visible in the view.
 */
class OutstandingInvoicesExport extends TransactionListReport {
	final TransactionsView screen;

	OutstandingInvoicesExport(TransactionsView invoices) {
		screen = invoices;
	}

	/**
	 * Uses only the visible items so the report matches the filtered view. The details flag is
	 * ignored.
	 */
	@Override
	public ReportModel buildData(boolean details) {
		List items = screen.getLedger().getSource().getVisibleItems();
		return createReport(screen.getLedger().getLedgerAccounts(), items);
	}
}
