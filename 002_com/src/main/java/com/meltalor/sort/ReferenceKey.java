package com.meltalor.sort;

import com.meltalor.ledger2.Contact2;

/**
 * Keys on the contact's email, lower-cased; a null email throws.
 */
final class ReferenceKey implements SortKeyExtractor {

    public String keyFor(Contact2 c) {
        return c.getEmail().toLowerCase();
    }

    public Comparable extractKey(Object listElement) {
        return keyFor((Contact2)listElement);
    }
}
