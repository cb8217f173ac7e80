package com.meltalor.sort;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentBase;

/**
 * Lower-cased so that numbers sort without regard to case; a null number throws.
 */
final class NameKey implements SortKeyExtractor {
    public String keyFor(DocumentBase object) {
        Document2 invoice = (Document2)object;
        return invoice.getNumber().toLowerCase();
	}

    public Comparable extractKey(Object listElement) {
        return keyFor((DocumentBase)listElement);
    }
}
