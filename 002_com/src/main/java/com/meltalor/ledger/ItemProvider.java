/*
 * Report source that builds transaction-list report data from the items currently loaded in the
 * actions' list source together with its book; the append flag is ignored.
 */
package com.meltalor.ledger;

import com.meltalor.a.report.ReportData;
import com.meltalor.a.report.TransactionListReport;

import java.util.List;

class ItemProvider extends TransactionListReport
{
	final TransactionActions actions;

	ItemProvider(TransactionActions actions)
	{
		this.actions = actions;
	}

	@Override
	public ReportData createReportData(boolean append)
	{
		final List items = this.actions.getSource().getSource().getItems();
		return TransactionListReport.create(this.actions.getSource().getBookInstance(), items);
	}
}
