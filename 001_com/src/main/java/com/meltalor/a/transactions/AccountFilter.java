package com.meltalor.a.transactions;

import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Contact;
import com.meltalor.invoicing.CreditNoteTransaction;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.GeneralJournal;
import com.meltalor.invoicing.Invoice;
import com.meltalor.invoicing.PaidItem;

/**
 * Predicate on DocumentBase used to filter by contact
 */
class AccountFilter extends RecordFilter {
    /**
     * A document matches only when its party has the filter's type and is the same contact
     * instance. Matching uses identity, not equals.
     */
    final ContactTypeFilter typeFilter;

    final Contact contact;

    AccountFilter(ContactTypeFilter typeFilter, Contact searchContext) {
        this.typeFilter = typeFilter;
        this.contact = searchContext;
    }

    @Override
    protected boolean visit(GeneralJournal bookTransaction) {
        // Journals go through the same party check as paid items.
        Document2 doc = bookTransaction;
        return matchesDocument(doc);
    }

    @Override
    protected boolean visit(PaidItem paid) {
        return matchesDocument(paid);
    }

    private boolean matchesDocument(Document2 doc) {
        if (doc.getParty().getType() != typeFilter.type) return false;
        return doc.getParty() == contact;
    }

    @Override
    protected boolean visit(Bill outstanding) {
        if (outstanding.getParty().getType() != typeFilter.type) return false;
        return outstanding.getParty() == contact;
    }

    @Override
    protected boolean visit(CreditNoteTransaction creditNote) {
        if (creditNote.getParty().getType() != typeFilter.type) return false;
        return creditNote.getParty() == contact;
    }

    @Override
    protected boolean visit(Invoice invoice) {
        // An invoice with no party never matches.
        if (invoice.getParty() == null || invoice.getParty().getType() != typeFilter.type) return false;
        return invoice.getParty() == contact;
    }
}
