package com.meltalor.report;

import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.JournalEntry;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.ledger.TaxedEntry;
import com.meltalor.ledger2.Visitor;

/**
 * Passes each item type to the matching AccountReport method, with includeSummary and options
 * unchanged. Visits to JournalEntry and ExemptItem add nothing to the report.
 */
class JournalVisitor implements Visitor {
    final boolean includeSummary;
    final TaxAnalyser options;
    final AccountReport report;

    JournalVisitor(final AccountReport report,
            final boolean includeSummary, final TaxAnalyser options)
	{
        this.report = report;
        this.includeSummary = includeSummary;
        this.options = options;
    }

    public void visit(final CreditNoteLine bi)
	{
        report.addCreditNote(bi, includeSummary, options);
	}

	public void visit(final JournalEntry cp)
	{}

	public void visit(final TaxedEntry cg)
    {
        report.addEntry(cg);
	}

    public void visit(final Contact c)
    {
        report.addInvoiceItem(c, includeSummary);
    }

    public void visit(final InvoiceTransaction2 e)
	{
        report.addPayment(e);
    }

    public void visit(final TaxLiabilityLine ba)
    {
        report.addLines(ba, includeSummary, options);
    }

	public void visit(final ExemptItem dm)
	{}
}
