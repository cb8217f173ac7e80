/*
 * Filter that admits exempt items only when they are not supplier documents. Other types fall back
 * to the RowVisitor defaults.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger2.ExemptItem;

class UnfinalisedFilter extends TransactionFilter {

    UnfinalisedFilter(String label) {
        super(label);
    }

    @Override
	public boolean accept(ExemptItem document) {
        return !document.isSupplier();
    }
}
