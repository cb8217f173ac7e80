/*
 * Matches ledger items whose contact has the owner's id and is also the very same Contact2
 * instance as account. The id check runs first and the identity check decides the result.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.TaxLiabilityLine;

class AccountFilter
extends TransactionVisitor {

    final Contact2 account;
    final ContactFilter owner;

    AccountFilter(ContactFilter owner, Contact2 account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    protected boolean matches(ExemptItem e) {
        // ExemptItem and Contact items are cast to BaseInvoice so that they share one check; an
        // item that is not a BaseInvoice throws ClassCastException.
        return matchesLedger((BaseInvoice) e);
    }

    @Override
    protected boolean matches(Contact e) {
        return matchesLedger((BaseInvoice) e);
    }

    private boolean matchesLedger(BaseInvoice e) {
        if (e.getContact().getId() != owner.id) {
            return false;
        }
        return e.getContact() == account;
    }

    @Override
    protected boolean matches(TaxLiabilityLine e) {
        if (e.getContact().getId() != owner.id) {
            return false;
        }
        return e.getContact() == account;
    }

    @Override
    protected boolean matches(CreditNoteLine e) {
        if (e.getContact().getId() != owner.id) {
            return false;
        }
        return e.getContact() == account;
    }

    @Override
    protected boolean matches(InvoiceTransaction2 e) {
        // Only this overload guards a null contact, returning false for it.
        if (e.getContact() == null || e.getContact().getId() != owner.id) {
            return false;
        }
        return e.getContact() == account;
    }
}
