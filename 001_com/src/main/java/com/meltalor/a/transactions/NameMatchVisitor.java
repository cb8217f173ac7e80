package com.meltalor.a.transactions;

import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.InvoiceTransaction2;

class NameMatchVisitor extends RowVisitor {
    final String name;
    final NameFilter owner;

    NameMatchVisitor(NameFilter parent, String name) {
        owner = parent;
        this.name = name;
    }

    /**
     * Exact, case-sensitive match on the description. A null description never matches. Document
     * types without an override here use the RowVisitor defaults.
     */
    @Override
    protected boolean accept(Bill item) {
        return name.equals(item.getDescription());
    }

    @Override
    protected boolean accept(CreditNoteLine item) {
        return name.equals(item.getDescription());
    }

    @Override
    protected boolean accept(InvoiceTransaction2 item) {
        return name.equals(item.getDescription());
    }
}
