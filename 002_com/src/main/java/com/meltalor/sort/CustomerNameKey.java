package com.meltalor.sort;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentBase;

/**
 * Keys on the party's name, lower-cased. An invoice with no party throws.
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
