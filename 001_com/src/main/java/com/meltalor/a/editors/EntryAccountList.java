/*
 * A live list of the tax rate of each line's category in the holder's owner, read afresh on each
 * access. The lines must be TransactionEditor2 objects, or get throws ClassCastException.
 */
package com.meltalor.a.editors;

import com.meltalor.ledger2.TaxRate;

import java.util.AbstractList;

class EntryAccountList extends AbstractList {
    final ItemRefreshTask holder;

    EntryAccountList(ItemRefreshTask invoiceHolder) {
    holder = invoiceHolder;
    }

    @Override
    public TaxRate get(int index) {
        return ((TransactionEditor2) holder.owner.getLines().get(index)).getCategory().getTaxRate();
    }

    @Override
    public int size() {
        return holder.owner.getLines().size();
    }
}
