package com.meltalor.a.transactions;

import com.meltalor.invoicing.GeneralJournal;
import com.meltalor.invoicing.PaidItem;

class ClearedFilter extends TransactionFilter {
    ClearedFilter(String label) {
        super(label);
    }

    @Override
    public boolean accepts(PaidItem item) {
        // Payments pass.
        return item.isPayment();
    }

    @Override
    protected boolean accepts(GeneralJournal journal) {
        // Purchase journals pass, and other journals do not.
        return journal.isPurchase();
    }
}
