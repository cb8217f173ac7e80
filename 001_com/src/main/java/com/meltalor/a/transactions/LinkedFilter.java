/*
 * Passes an InvoiceTransaction2 only when it has a schedule; no other accept overload is
 * overridden here.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger2.InvoiceTransaction2;

class LinkedFilter extends TransactionFilter {
    LinkedFilter(String label) {
        super(label);
    }

    @Override
    protected boolean accept(InvoiceTransaction2 invoice) {
        return invoice.getSchedule() != null;
    }

}
