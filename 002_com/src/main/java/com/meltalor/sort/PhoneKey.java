package com.meltalor.sort;

import com.meltalor.ledger2.Contact2;

/**
 * Keys on the contact's first phone number, lower-cased for case-insensitive order.
 */
final class PhoneKey implements SortKeyExtractor {

    public String keyFor(Contact2 c) {
        return c.getPhone1().toLowerCase();
    }

    public Comparable extractKey(Object listElement) {
        return keyFor((Contact2)listElement);
    }
}
