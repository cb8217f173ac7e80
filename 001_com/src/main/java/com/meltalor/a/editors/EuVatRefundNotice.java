/*
 * Builds a notice about transactions with EU VAT to reclaim. create returns null when the company
 * setting's entry is disabled. It also returns null when no rows were collected, and in that case
 * it clears the flag first. Otherwise it sums invoice transactions and paid items into a totals
 * collector, appends a total row, and wraps the rows together with the setting. setRefundPending
 * writes the flag back through that same setting.
 */
package com.meltalor.a.editors;

import com.meltalor.document.DocumentSession;
import com.meltalor.document.JournalEntryRef;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.util.io.LineBreakConstants;

import java.util.Iterator;
import java.util.List;

public class EuVatRefundNotice
{
    public final List transactions;
    private final JournalEntryRef filters;

    public EuVatRefundNotice(List transactions, JournalEntryRef filters)
    {
        this.transactions = transactions;
        this.filters = filters;
    }

    public static EuVatRefundNotice create (DocumentSession session)
    {
        JournalEntryRef filters = session.getCompanyInfo();
        if (!filters.getEntry().isEnabled())
        {
            return null;
        }
        else
        {
            List transactions = session.getTransactions().getItems();
            TotalsCollector summaryList = new TotalsCollector();
            // Items of any other document type are skipped.
            for (Iterator iter = transactions.iterator(); iter.hasNext();)
            {
                DocumentBase e = (DocumentBase) iter.next();
                if (e instanceof InvoiceTransaction2)
                {
                    summaryList.addFromReport((InvoiceTransaction2) e);
                }
                else if (e instanceof PaidItem)
                {
                    summaryList.addFromDocument((PaidItem) e);
                }
            }
            if (summaryList.rows.size() == 0)
            {
                filters.setFlagged(false);
                return null;
            }
            else
            {
                // The total row is added last, and the count in getMessage relies on that.
                summaryList.addTotalRow();
                return new EuVatRefundNotice(summaryList.rows, filters);
            }
        }
    }

    public void setRefundPending(boolean refundPending)
    {
        filters.setFlagged(refundPending);
    }

    /**
     * With 4 rows, the message reports 3 transactions.
     */
    public String getMessage()
    {
        // The last row is the total row
        return "You have " +
        (transactions.size() - 1) +
        " transaction(s) involving EU VAT which should " +
        "be reclaimed and may require an adjustment to your next VAT return." + LineBreakConstants.NEWLINE + LineBreakConstants.NEWLINE + 
        "<a>Click here for details on how to record this EU VAT refund</a>";
    }
}
