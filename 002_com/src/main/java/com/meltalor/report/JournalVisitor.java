/*
 * Forwards visited transactions into a LedgerReport, carrying a cash-basis flag and a
 * BalanceTracker that stay the same for every visit.
 */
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
 * Passes each item type to the matching LedgerReport method, with cashBased and balance
 * unchanged. Visits to JournalEntry and ExemptItem add nothing to the report.
 */
public class JournalVisitor implements TransactionVisitor {
    /**
     * Decides cash or accrual treatment in addTransactions, addPaidItem and addHeader; the other
     * visits ignore it.
     */
    final boolean cashBased;
    /**
     * Passed only to addTransactions and addHeader, so one tracker is shared across all
     * credit-note lines and bills this visitor sees.
     */
    final BalanceTracker balance;
    final LedgerReport report;

    public JournalVisitor(final LedgerReport report,
            final boolean cashBased, final BalanceTracker balance)
	{
        this.report = report;
        this.cashBased = cashBased;
        this.balance = balance;
    }

    public void visit(final CreditNoteLine tx)
	{
        report.addTransactions(tx, cashBased, balance);
	}

	/**
	 * Year-end adjustments are accepted but add nothing to the report.
	 */
	public void visit(final YearEndAdjustment adjustment)
	{}

	public void visit(final BalancedTransaction tx)
    {
        // Balanced transactions go through onLine with neither the flag nor the tracker.
        report.onLine(tx);
	}

    public void visit(final PaidItem tx)
    {
        report.addPaidItem(tx, cashBased);
    }

    public void visit(final InvoiceTransaction2 tx)
	{
        // Invoice transactions go to addJournal alone, without the flag or tracker.
        report.addJournal(tx);
    }

    public void visit(final Bill tx)
    {
        report.addHeader(tx, cashBased, balance);
    }

	public void visit(final ExemptItem tx)
	{}
}
