package com.meltalor.document;

import com.meltalor.invoicing.DocumentRegistry;
import com.meltalor.invoicing.Pair;
import com.meltalor.invoicing.PaymentTerms;
import com.meltalor.journal.CreditTerms;
import com.meltalor.journal.CreditTermsSerializer;

import java.util.List;

/**
 * The registry and document name are taken once at construction and kept.
 */
public class ContactService {

    private final DocumentRegistry registry;
    private final String documentName;
    private final DocumentSession session;

    public ContactService(DocumentSession session) {
        this.session = session;
        registry = session.getDocument().documentRegistry;
        documentName = session.getDocumentName();
    }

    public List listContacts() {
        return registry.getDocuments();
    }

    /**
     * Returns the Pair from getBlocker for these terms.
     */
    public Pair findContact(PaymentTerms paymentTerms) {
        return registry.getBlocker(paymentTerms);
    }

    /**
     * The cast expects the serializer to return PaymentTerms.
     */
    public PaymentTerms saveContact(PaymentTerms paymentTerms) {
        final CreditTerms credit = CreditTerms.create(paymentTerms, documentName);
        return (PaymentTerms) session.invoke(credit, new CreditTermsSerializer());
    }

    /**
     * Built from the existing terms with createExisting; the serializer's result is discarded.
     */
    public void deleteContact(PaymentTerms paymentTerms) {
        final CreditTerms credit = CreditTerms.createExisting(paymentTerms, documentName);
        session.invoke(credit, new CreditTermsSerializer());
    }

    public PaymentTerms findContactByName(final String contactName) {
        return registry.findByName(contactName);
    }


}
