package com.meltalor.a.transactions;

import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.CreditNoteTransaction;
import com.meltalor.invoicing.Invoice;

class NameMatchVisitor extends TransactionMatcher {
    final String name;
    final NameFilter owner;

    NameMatchVisitor(NameFilter parent, String name2) {
        owner = parent;
        name = name2;
    }

    /**
     * Exact, case-sensitive match on the description. A null description never matches. Document
     * types without an override here use the TransactionMatcher defaults.
     */
    @Override
    protected boolean matches(Bill item) {
        return name.equals(item.getDescription());
    }

    @Override
    protected boolean matches(CreditNoteTransaction item) {
        return name.equals(item.getDescription());
    }

    @Override
    protected boolean matches(Invoice item) {
        return name.equals(item.getDescription());
    }
}
