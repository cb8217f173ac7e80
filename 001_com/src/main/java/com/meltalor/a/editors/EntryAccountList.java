package com.meltalor.a.editors;

import com.meltalor.ledger2.TaxRate;

import java.util.AbstractList;

/**
 * Read-only view of the editor's lines as their category tax rates. Every line must be an
 * EntryLine.
 */
class EntryAccountList extends AbstractList {
    final InvoiceHolder holder;

    EntryAccountList(InvoiceHolder invoiceHolder) {
    holder = invoiceHolder;
    }

    @Override
    public TaxRate get(int index) {
        return ((EntryLine) holder.editor.getLines().get(index)).getCategory().getRate();
    }

    @Override
    public int size() {
        return holder.editor.getLines().size();
    }
}
