/*
 * Non-header table row that shows one account and a signed amount beneath a document. The account
 * name goes in the memo column, indented by four spaces, and the amount goes in the debit or
 * credit column according to its sign. The date and ID columns are blank, and any other column is
 * rejected.
 */
package com.meltalor.a.transactions;

import com.meltalor.account.Account;
import com.meltalor.account.Amount;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ImageResource;

class AmountRow extends ColumnSource {
    final Account summaryRow;
    final Amount amount;

    AmountRow(boolean isSummary, DocumentBase item, Account summaryRow, Amount amount) {
        super(isSummary, item);
        this.summaryRow = summaryRow;
        this.amount = amount;
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public String valueFor(ColumnSpec column) {
        if(column == ColumnSpec.ID) {
        	return "";
        }
    	if (column == ColumnSpec.DATE)
            return "";
        if (column == ColumnSpec.MEMO_ACCOUNT)
            return "    " + summaryRow.getName();
        // Negative amounts go to debit and zero or positive amounts go to credit, so a zero amount
        // appears under credit and leaves debit blank.
        if (column == ColumnSpec.DEBIT)
            return amount.isNonNegative() ? "" : Formats.formatMoney(amount, false);
        if (column == ColumnSpec.CREDIT)
            return amount.isNonNegative() ? Formats.formatMoney(amount, true) : "";

        // Only the five columns tested above are supported, and toString uses only those columns.
        throw new IllegalArgumentException("Unexpected column: " + column);
    }

    @Override
    public ImageResource getExportTypeOf() {
        return null;
    }

    @Override
    public String toString() {
        return valueFor(ColumnSpec.MEMO_ACCOUNT) + " " + valueFor(ColumnSpec.DEBIT) + " " + valueFor(ColumnSpec.CREDIT);
    }
}
