/*
 * Criterion that checks a document against a given contact by running an AccountFilter, built from
 * this criterion and that contact, over the document.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.DocumentBase;

class ContactTypeFilter extends Criterion {

    final ContactType contactType;

    ContactTypeFilter(String label, ContactType type) {
        super(label);
        contactType = type;
    }

    public boolean matchesContact(DocumentBase item, Contact2 contact) {
        return new AccountFilter(this, contact).visitAll(item);
    }

    @Override
	public boolean matches(DocumentBase item, Object theValue) {
        // The value must be a Contact2, and a value of any other type fails with a
        // ClassCastException.
        return matchesContact(item, (Contact2) theValue);
    }
}
