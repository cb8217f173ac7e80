/*
 * Transaction set that lists one summary row per document, with date, ID, reference, party, total
 * and balance columns chosen for customers or suppliers. The summary line combines an item count
 * with two signed totals. Both totals are computed again over the current items each time the
 * pattern is requested.
 */
package com.meltalor.a.transactions;

import com.meltalor.account.Amount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.ContactType;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ui.Formats;

import java.util.Arrays;
import java.util.List;

public class TotalsReport extends TransactionSet {

    public TotalsReport(DocumentSession library, Query criteria, ContactType type) {
        super(library, columnsFor(type), criteria);
    }

    private static List columnsFor(ContactType type) {
        // Any type other than SUPPLIER, including null, gets the customer columns.
        boolean supplier = type == ContactType.SUPPLIER;
        return Arrays.asList(new ColumnSpec[]{ColumnSpec.DATE, ColumnSpec.ID,
                supplier ? ColumnSpec.SUPPL_REF : ColumnSpec.CUST_REF,
                supplier ? ColumnSpec.SUPPLIER : ColumnSpec.CUSTOMER, ColumnSpec.TOTAL, ColumnSpec.BALANCE_DUE});
    }

    @Override
	protected List createRows(boolean unused, DocumentBase item) {
        // Each item must be a Document2, and its single row comes from ColumnSource.forItem.
        return Arrays.asList(new ColumnSource[]{ColumnSource.forItem((Document2) item)});
    }

    @Override
    public String getSummaryPattern() {
        // The choice format renders the count argument: 0 gives "0 Items", 1 gives "1 Item" and 3
        // gives "3 Items". Both money amounts are built as text before the pattern is returned.
        return "{0,choice,0#0 Items|1#1 Item|1<{0} Items}          Total Amount: " + totalAmountText()
                + "          Total Due: " + computeItems();
    }

    private String totalAmountText() {
        Amount total = Amount.ZERO;

        for (DocumentBase item0 : (List<DocumentBase>) getItems()) {
            Document2 item = (Document2) item0;
            Amount val = item.netTotal2();

            // Supplier amounts are negated so that they offset customer amounts. For example, a
            // customer net total of 100 and a supplier net total of 40 sum to 60.
            if (item.isSupplier())
                val = val.negate();
            total = total.add(val);
        }
        return Formats.formatMoney(total, true);
    }

    /**
     * Works like totalAmountText but sums computeTotal, the value shown in the balance-due column.
     */
    private String computeItems() {
        Amount total = Amount.ZERO;

        for (DocumentBase item0 : (List<DocumentBase>) getItems()) {
            Document2 item = (Document2) item0;
            Amount val = item.computeTotal();

            if (item.isSupplier())
                val = val.negate();
            total = total.add(val);
        }

        return Formats.formatMoney(total, true);
    }
}
