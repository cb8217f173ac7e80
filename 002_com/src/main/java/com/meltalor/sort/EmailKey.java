package com.meltalor.sort;

import com.meltalor.ledger2.Contact2;

/**
 * Keys on the contact name, lower-cased for case-insensitive order.
 */
final class EmailKey implements SortKeyExtractor {

    public String keyFor(Contact2 c) {
        return c.getContactName().toLowerCase();
    }

    public Comparable extractKey(Object listElement) {
        return keyFor((Contact2)listElement);
    }
}
