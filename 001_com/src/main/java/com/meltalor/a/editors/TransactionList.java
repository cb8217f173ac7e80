/*
 * A live read-only list of each line item's default VAT rate, read on demand from the action's
 * model entries. Every entry must be a LineItemEditor, or get throws ClassCastException.
 */
package com.meltalor.a.editors;

import com.meltalor.ledger2.TaxRate;

import java.util.AbstractList;

class TransactionList extends AbstractList
{
    TransactionList(DelegatingAction action)
    {
        source = action;
    }

    final DelegatingAction source;

    @Override
    public TaxRate get(
        final int index)
    {
        return ((LineItemEditor)this.source.model.entries.get(index)).getVatRateEntry().getDefaultRate();
    }

    @Override
    public int size()
    {
        return this.source.model.entries.size();
    }
}
