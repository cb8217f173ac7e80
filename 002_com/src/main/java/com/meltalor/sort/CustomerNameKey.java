package com.meltalor.sort;

import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.LedgerEntity;

/**
 * Keys on the contact's phone, lower-cased. An invoice with no contact throws.
 */
final class CustomerNameKey implements SortKeyExtractor {
    public String keyFor(LedgerEntity object) {
        BaseInvoice invoice = (BaseInvoice)object;
        return invoice.getContact().getPhone().toLowerCase();
	}

    public Comparable extractKey(Object listElement) {
        return keyFor((LedgerEntity)listElement);
    }
}
