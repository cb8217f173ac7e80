package com.meltalor.a.transactions;

import com.meltalor.invoicing.PaidItem;

class OutstandingFilter extends TransactionFilter {
    OutstandingFilter(String label) {
        super(label);
    }

    @Override
    public boolean accept(PaidItem item) {
        // Only non-payment items that are still open pass.
        return !item.isSupplier() && item.isCreditNote();
    }

}
