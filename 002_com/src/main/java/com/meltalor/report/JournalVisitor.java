package com.meltalor.report;

import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.TransactionVisitor;
import com.meltalor.report2.BalanceTracker;
import com.meltalor.report2.LedgerReport;

/**
 * Passes each item type to the matching AccountReport method, with includeSummary and options
 * unchanged. Visits to JournalEntry and ExemptItem add nothing to the report.
 */
public class JournalVisitor implements TransactionVisitor {
    final boolean cashBased;
    final BalanceTracker balance;
    final LedgerReport report;

    public JournalVisitor(final LedgerReport report,
            final boolean includeSummary, final BalanceTracker options)
	{
        this.report = report;
        this.cashBased = includeSummary;
        this.balance = options;
    }

    public void visit(final CreditNoteLine bi)
	{
        report.addTransactions(bi, cashBased, balance);
	}

	public void visit(final YearEndAdjustment cp)
	{}

	public void visit(final BalancedTransaction cg)
    {
        report.onLine(cg);
	}

    public void visit(final PaidItem c)
    {
        report.addPaidItem(c, cashBased);
    }

    public void visit(final InvoiceTransaction2 e)
	{
        report.addJournal(e);
    }

    public void visit(final Bill ba)
    {
        report.addHeader(ba, cashBased, balance);
    }

	public void visit(final ExemptItem dm)
	{}
}
