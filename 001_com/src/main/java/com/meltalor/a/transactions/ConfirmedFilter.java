package com.meltalor.a.transactions;

import com.meltalor.invoicing.GeneralJournal;

class ConfirmedFilter extends TransactionFilter {
    ConfirmedFilter(String label) {
        super(label);
    }

    @Override
    public boolean accepts(GeneralJournal journal) {
        // Only purchase journals pass.
        return journal.isPurchase();
    }
}
