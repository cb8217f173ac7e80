/*
 * Contact comparator keyed on the lowercased email address, so case does not affect order.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactComparator;

class SortedNameKey extends ContactComparator {

    SortedNameKey(boolean descending) {
        super(descending);
    }

    @Override
    public String sortKey(Contact2 item) {
        return item.getEmail().toLowerCase();
    }
}
