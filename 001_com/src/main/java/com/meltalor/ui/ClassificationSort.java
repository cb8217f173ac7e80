/*
 * Orders contacts by their balance, ascending or descending as passed to the ContactComparator
 * superclass.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactComparator;
import com.meltalor.account.Amount;

class ClassificationSort extends ContactComparator {

    ClassificationSort(final boolean ascending) {
        super(ascending);
    }

    @Override
    public Amount sortKey(final Contact2 item) {
        return item.getBalance();
    }
}
