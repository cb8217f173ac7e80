package com.meltalor.a.transactions;

import com.meltalor.invoicing.Contact;
import com.meltalor.invoicing.ContactType;
import com.meltalor.invoicing.DocumentBase;

class ContactTypeFilter extends ValueFilter {

    final ContactType contactType;

    ContactTypeFilter(String label, ContactType type) {
        super(label);
        contactType = type;
    }

    public boolean matchesContact(DocumentBase item, Contact contact) {
        return new AccountFilter(this, contact).matches(item);
    }

    /**
     * The value must be a Contact or null. Each call builds a fresh AccountFilter for it.
     */
    @Override
	public boolean matches(DocumentBase item, Object theValue) {
        return matchesContact(item, (Contact) theValue);
    }
}
