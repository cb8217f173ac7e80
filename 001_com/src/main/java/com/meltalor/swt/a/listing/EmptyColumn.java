package com.meltalor.swt.a.listing;

import com.meltalor.ui.transactions.LedgerEntry;

/**
 * A column whose text is null for every entry; its table, id, header and width go to ColoredColumn
 * unchanged.
 */
class EmptyColumn extends ColoredColumn<LedgerEntry> {
    EmptyColumn(TransactionTable table, int id, String header, int width) {
        super(table, id, header, width);
    }

    @Override
    protected String textOf(LedgerEntry modelAt) {
        return null;
    }
}
