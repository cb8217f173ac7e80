package com.meltalor.a.transactions;

import com.meltalor.invoicing.PaidItem;

class OutstandingFilter extends TransactionFilter {
    OutstandingFilter(String label) {
        super(label);
    }

    @Override
    public boolean accept(PaidItem item) {
        // Only credit notes that are not a supplier's pass.
        return !item.isSupplier() && item.isCreditNote();
    }

}
