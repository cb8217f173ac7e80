package com.meltalor.a.transactions;

import com.meltalor.invoicing.GeneralJournal;

class UnfinalisedFilter extends TransactionFilter {

    UnfinalisedFilter(String label) {
        super(label);
    }

    /**
     * Rejects supplier-side documents; everything else matches.
     */
    @Override
	public boolean matches(GeneralJournal document) {
        return !document.isSupplier();
    }
}
