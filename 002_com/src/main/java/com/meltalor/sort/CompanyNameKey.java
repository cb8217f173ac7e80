package com.meltalor.sort;

import com.meltalor.ledger2.Contact2;

/**
 * Keys on the contact's name, lower-cased; ContactComparator uses this as its tie-breaker.
 */
final class CompanyNameKey implements SortKeyExtractor {

    public String keyFor(Contact2 c) {
        return c.getName().toLowerCase();
    }

    public Comparable extractKey(Object listElement) {
        return keyFor((Contact2)listElement);
    }
}
