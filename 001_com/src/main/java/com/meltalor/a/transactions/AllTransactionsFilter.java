/*
 * Transaction filter whose visitAll returns true for any document, so nothing is ever excluded.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;

class AllTransactionsFilter extends TransactionFilter {

    AllTransactionsFilter(String label) {
        super(label);
    }

    @Override
	public boolean visitAll(DocumentBase ignored) {
        return true;
    }
}
