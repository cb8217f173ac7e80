/*
 * Passes an InvoiceTransaction2 that has no tax and a Bill whose isValidFor is true; no other
 * accept overload is overridden here.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.InvoiceTransaction2;

class UnallocatedFilter extends TransactionFilter {
    UnallocatedFilter(String label) {
        super(label);
    }

    @Override
    protected boolean accept(InvoiceTransaction2 invoice) {
        return !invoice.hasTax();
    }

    @Override
    protected boolean accept(Bill bill) {
        return bill.isValidFor();
    }

}
