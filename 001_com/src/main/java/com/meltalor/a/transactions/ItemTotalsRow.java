/*
 * Non-header row that shows one document's summary fields. It reads the source document passed in,
 * not the item handed to the superclass.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ui.Formats;

class ItemTotalsRow extends ColumnSource {
    final Document2 item;

    ItemTotalsRow(boolean header, DocumentBase item, Document2 source) {
        super(header, item);

        this.item = source;
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public String valueFor(ColumnSpec column) {
        if (column == ColumnSpec.DATE)
            return Formats.formatDate(item.getDate());
        if (column == ColumnSpec.ID)
            return item.getCustomerReference();
        // Both reference columns show the memo and both party columns show the party's display
        // name, so one row class serves customer and supplier layouts.
        if (column == ColumnSpec.CUST_REF || column == ColumnSpec.SUPPL_REF)
            return item.getMemo();
        if (column == ColumnSpec.CUSTOMER || column == ColumnSpec.SUPPLIER)
            return item.getParty().getDisplayName();
        // The second formatMoney argument is true for customer documents and false for supplier
        // ones, and the balance-due column below uses the same rule.
        if (column == ColumnSpec.TOTAL)
            return Formats.formatMoney(item.netTotal2(), !item.isSupplier());
        if (column == ColumnSpec.BALANCE_DUE)
            return Formats.formatMoney(item.computeTotal(), !item.isSupplier());

        // Columns outside this set, such as DEBIT or CREDIT, throw.
        throw new IllegalArgumentException("Unexpected column: " + column);
    }
}
