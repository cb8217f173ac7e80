/*
 * Lookup model limited to one contact type. Its contact list comes from
 * DeletionChecks.contactsOfType for that type, and the selected name resolves to a contact only
 * when the contact has that type.
 */
package com.meltalor.ui;

import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.document.DocumentSession;

abstract public class ContactSelector extends BaseContactLookup {

    private ContactType contactType;

    public ContactSelector(DocumentSession document, String selectedName,
            ContactType contactType) {
        super(document, selectedName);
        setContactType(contactType);
    }

    public void setContactType(ContactType contactType) {
        // Null is rejected both at construction and on later changes.
        Validate.notNull(contactType);
        this.contactType = contactType;
    }

    @Override
    public List getContacts() {
        return DeletionChecks.contactsOfType(getDocument(), getContactType());
    }

    @Override
    public ContactType getContactType() {
        return contactType;
    }

    public Contact2 getSelectedContact() {
        return findContact();
    }

    public Contact2 findContact() {
        Contact2 contact = getDocument().getContactRegistry().findContact(
                getSelectedName());
        // A name that belongs to a contact of another type yields null, just as an unknown name
        // does.
        if (contact != null && contact.getContactType() != contactType)
            contact = null;
        return contact;
    }

}
