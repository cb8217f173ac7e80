/*
 * Row visitor that keeps an item only when its contact's type equals the type filter's contact
 * type and the contact is the very object given. Each accept overload reaches the contact through
 * the accessor its item type offers. Exempt and paid items share matchesDocument through their
 * Document2 view and read the party instead.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.Document2;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.PaidItem;

/**
 * Predicate on DocumentBase used to filter by contact
 */
class AccountFilter extends RowVisitor {
    final ContactTypeFilter typeFilter;

    final Contact2 contact;

    AccountFilter(ContactTypeFilter typeFilter, Contact2 contact) {
        this.typeFilter = typeFilter;
        this.contact = contact;
    }

    @Override
    protected boolean accept(ExemptItem bookTransaction) {
        Document2 doc = bookTransaction;
        return matchesDocument(doc);
    }

    @Override
    protected boolean accept(PaidItem paid) {
        return matchesDocument(paid);
    }

    /**
     * Contacts are compared by identity, so an equal but separate contact object does not match.
     */
    private boolean matchesDocument(Document2 doc) {
        if (doc.getParty().getContactType() != typeFilter.contactType) return false;
        return doc.getParty() == contact;
    }

    @Override
    protected boolean accept(Bill outstanding) {
        if (outstanding.getContact().getContactType() != typeFilter.contactType) return false;
        return outstanding.getContact() == contact;
    }

    @Override
    protected boolean accept(CreditNoteLine creditNote) {
        if (creditNote.getContact().getContactType() != typeFilter.contactType) return false;
        return creditNote.getContact() == contact;
    }

    @Override
    protected boolean accept(InvoiceTransaction2 invoice) {
        // Invoices are the only items here checked for a missing contact, and one without a
        // contact is rejected before its type is read.
        if (invoice.getContact() == null || invoice.getContact().getContactType() != typeFilter.contactType) return false;
        return invoice.getContact() == contact;
    }
}
