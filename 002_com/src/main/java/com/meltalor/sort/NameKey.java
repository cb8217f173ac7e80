package com.meltalor.sort;

import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.LedgerEntity;

/**
 * Lower-cased so that names sort without regard to case; a null name throws.
 */
final class NameKey implements SortKeyExtractor {
    public String keyFor(LedgerEntity object) {
        BaseInvoice invoice = (BaseInvoice)object;
        return invoice.getName().toLowerCase();
	}

    public Comparable extractKey(Object listElement) {
        return keyFor((LedgerEntity)listElement);
    }
}
