/*
 * Transaction list report built from the header rows of the view ledger's source, using the
 * ledger's book. The details argument is not used.
 */
package com.meltalor.a.transactions;

import com.meltalor.a.report.ReportData;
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

	@Override
	public ReportData buildData(boolean details) {
		List items = screen.getLedger().getSource().getHeaders();
		return createReport(screen.getLedger().getBookInstance(), items);
	}
}
