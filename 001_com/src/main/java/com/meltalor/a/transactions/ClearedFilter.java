/*
 * Passes a PaidItem or an ExemptItem only when it reports isSupplier, so customer-side items of
 * both kinds are rejected.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger2.ExemptItem;
import com.meltalor.invoicing.PaidItem;

class ClearedFilter extends TransactionFilter {
    ClearedFilter(String label) {
        super(label);
    }

    @Override
    public boolean accept(PaidItem item) {
        // Supplier documents pass.
        return item.isSupplier();
    }

    @Override
    protected boolean accept(ExemptItem journal) {
        return journal.isSupplier();
    }
}
