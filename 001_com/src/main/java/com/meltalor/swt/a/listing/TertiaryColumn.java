/*
 * A column whose cell text is each LedgerEntry's tertiary text; its table, id, header and width go
 * to ColoredColumn unchanged.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.ui.transactions.LedgerEntry;

class TertiaryColumn extends ColoredColumn<LedgerEntry> {
    TertiaryColumn(TransactionTable table, int id, String header, int width) {
        super(table, id, header, width);
    }

    @Override
    protected String textOf(LedgerEntry modelAt) {
        return modelAt.getTertiaryText();
    }
}
