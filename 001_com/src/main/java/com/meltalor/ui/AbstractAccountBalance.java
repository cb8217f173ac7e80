package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.document.DocumentSession;

import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Balance view for one account type, which can be replaced later but never set to null.
 */
public abstract class AbstractAccountBalance extends AbstractBalanceView {
    private ContactType account;

    public AbstractAccountBalance(final DocumentSession session,
            final String name, final ContactType account) {
        super(session, name);
        this.setAccount(account);
    }

    public void setAccount(final ContactType account) {
        // Null throws IllegalArgumentException, from the constructor as well.
        Validate.notNull(account);
        this.account = account;
    }

    @Override
    public List getItems() {
        return DeleteActions.contactItems(getSession(), getAccount());
    }

    @Override
    public ContactType getAccount() {
        return this.account;
    }

    public ContactType getKind() {
        return getAccount();
    }

    public void setKind(final ContactType kind) {
        setAccount(kind);
    }

    public Contact2 getSelection() {
        return getLinkedValue();
    }

    public Contact2 getLinkedValue() {
        final Contact2 contact = findLinkedValue();
        return contact;
    }

    // Only a contact of this view's account type counts as linked.
    public Contact2 findLinkedValue() {
        // Looked up by this view's name; null when no contact has it.
        Contact2 contact = getSession().getBackups().findContact(getName());
        if (contact != null) {
            if (contact.getContactType() != this.account) {
                contact = null;
            }
        }
        return contact;
    }
}
