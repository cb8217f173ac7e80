/*
 * Builds a transaction list with id, date, description, debit and credit columns, where each
 * document contributes one row for itself followed by one row per posting. The summary is a
 * MessageFormat choice pattern for the transaction count, followed by debit and credit totals
 * summed over the postings of every item from getItems.
 */
package com.meltalor.a.transactions;

import com.meltalor.account.Amount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Posting;
import com.meltalor.ui.Formats;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DebitCreditTotals extends TransactionSet {

    public DebitCreditTotals(final DocumentSession session, AccountSource source) {
        super(session, Arrays.asList(new ColumnSpec[] { ColumnSpec.ID, ColumnSpec.DATE, ColumnSpec.DESCRIPTION,
                ColumnSpec.DEBIT, ColumnSpec.CREDIT }), source);
    }

    @Override
    protected List<ColumnSource> buildRows(boolean subitem, DocumentBase item) {
        List<ColumnSource> r = new ArrayList<ColumnSource>();

        r.add(ColumnSource.forDocument(subitem, item));
        for (Posting p : item.getLines()) {
            r.add(ColumnSource.forPosting(subitem, item, p));
        }

        return r;
    }

    @Override
    public String getSummary() {
        // The choice pattern stays unformatted in the returned string; once formatted, 0 gives 0
        // Transactions, 1 gives 1 Transaction and 3 gives 3 Transactions.
        final String format = "{0,choice,0#0 Transactions|1#1 Transaction|1<{0} Transactions}";

        return format + "          Total Debits: " + totalDebits() + "          Total Credits: " + totalCredits();
    }

    private String totalCredits() {
        return total(true);
    }

    private String totalDebits() {
        return total(false);
    }

    private String total(boolean positive) {
        Amount total = Amount.ZERO;

        for (Iterator i = getItems().iterator(); i.hasNext();) {
            DocumentBase d = (DocumentBase) i.next();

            for (Posting p : d.getLines()) {
                // Zero amounts count as credits: a posting of 0 is non-negative and lands in
                // total(true), while -5 lands in the debit total.
                if (p.getAmount().isNonNegative() == positive) {
                    total = total.add(p.getAmount());
                }
            }
        }

        return Formats.formatMoney(total, positive);
    }

}
