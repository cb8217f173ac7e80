package com.meltalor.sort;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentBase;

/**
 * Keys on the contact's phone, lower-cased. An invoice with no contact throws.
 */
final class CustomerNameKey implements SortKeyExtractor {
    public String keyFor(DocumentBase object) {
        Document2 invoice = (Document2)object;
        return invoice.getParty().getName().toLowerCase();
	}

    public Comparable extractKey(Object listElement) {
        return keyFor((DocumentBase)listElement);
    }
}
