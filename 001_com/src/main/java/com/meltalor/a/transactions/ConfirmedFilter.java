/*
 * Passes an ExemptItem only when it reports isSupplier; no other accept overload is overridden
 * here.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger2.ExemptItem;

class ConfirmedFilter extends TransactionFilter {
    ConfirmedFilter(String label) {
        super(label);
    }

    @Override
    public boolean accept(ExemptItem journal) {
        return journal.isSupplier();
    }
}
