/*
 * A named balance view tied to one contact type. It lists the session's contacts of that type, and
 * it resolves its own name to a contact only when that contact has the same type. The kind and
 * selection accessors just delegate to the contact-type and linked-value methods.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.document.DocumentSession;

import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class AbstractAccountBalance extends AbstractBalanceView {
    private ContactType contactType;

    public AbstractAccountBalance(final DocumentSession session,
            final String name, final ContactType contactType) {
        super(session, name);
        this.setContactType(contactType);
    }

    public void setContactType(final ContactType contactType) {
        // Rejects null so that getItems and findLinkedValue always have a type to compare against.
        // The constructor goes through this setter, so the rule holds from construction on.
        Validate.notNull(contactType);
        this.contactType = contactType;
    }

    @Override
    public List getItems() {
        return DeleteActions.contactItems(getSession(), getContactType());
    }

    @Override
    public ContactType getContactType() {
        return this.contactType;
    }

    public ContactType getKind() {
        return getContactType();
    }

    public void setKind(final ContactType kind) {
        setContactType(kind);
    }

    public Contact2 getSelection() {
        return getLinkedValue();
    }

    public Contact2 getLinkedValue() {
        return findLinkedValue();
    }

    // Only a contact of this view's account type counts as linked.
    public Contact2 findLinkedValue() {
        // Looked up by this view's name. A contact with that name but a different type also yields
        // null, so callers cannot tell the two misses apart.
        Contact2 contact = getSession().getContacts().findContact(getName());
        if (contact != null) {
            if (contact.getContactType() != this.contactType) {
                contact = null;
            }
        }
        return contact;
    }
}
