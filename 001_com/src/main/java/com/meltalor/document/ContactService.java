/*
 * Reads contacts from the document's named item list and routes saves and deletes of payment terms
 * through EditCreditTerms records. session.fetchRecord applies those records with a
 * CreditTermsSerializer.
 */
package com.meltalor.document;

import com.meltalor.ledger2.NamedItemList;
import com.meltalor.invoicing.Pair;
import com.meltalor.invoicing.PaymentTerms;
import com.meltalor.settings.EditCreditTerms;
import com.meltalor.journal.CreditTermsSerializer;

import java.util.List;

/**
 * The registry and user name are taken once at construction and kept.
 */
public class ContactService {

    /**
     * Captured once, so if the document later replaces documentRegistry this service keeps reading
     * the old list.
     */
    private final NamedItemList registry;
    private final String userName;
    private final DocumentSession session;

    public ContactService(DocumentSession session) {
        this.session = session;
        registry = session.getDocument().documentRegistry;
        userName = session.getUserName();
    }

    public List listContacts() {
        return registry.getItems();
    }

    public Pair findContact(PaymentTerms paymentTerms) {
        // Delegates to checkItem and returns its Pair unchanged.
        return registry.checkItem(paymentTerms);
    }

    public PaymentTerms saveContact(PaymentTerms paymentTerms) {
        // Saving uses create while deleting uses createCredit; both go through the same
        // serializer.
        final EditCreditTerms credit = EditCreditTerms.create(paymentTerms, userName);
        // The cast assumes fetchRecord hands back a PaymentTerms for this record.
        return (PaymentTerms) session.fetchRecord(credit, new CreditTermsSerializer());
    }

    public void deleteContact(PaymentTerms paymentTerms) {
        final EditCreditTerms credit = EditCreditTerms.createCredit(paymentTerms, userName);
        // The record fetchRecord returns is discarded for deletes.
        session.fetchRecord(credit, new CreditTermsSerializer());
    }

    public PaymentTerms findContactByName(final String contactName) {
        return registry.findByName(contactName);
    }


}
