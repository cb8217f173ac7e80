/*
 * Passes payable documents of one contact type whose paid state matches the wanted one, and
 * rejects credit notes.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.PaymentStatus;
import com.meltalor.invoicing.PaidItem;

class StatusFilter extends TransactionFilter {
    final ContactType accountType;

    final boolean expectOpen;

    StatusFilter(String label, ContactType accountType, boolean matchOpenTransactions) {
        super(label);

        this.accountType = accountType;
        this.expectOpen = matchOpenTransactions;
    }

    @Override
    public boolean accept(PaidItem item) {
        if (item.getParty().getContactType() != accountType) {
            return false;
        }

        // Any status other than PAID counts as open; e.g. with expectOpen true an unpaid invoice
        // passes and a paid one fails.
        boolean open = item.getPaymentStatus() != PaymentStatus.PAID;

        // Credit notes are rejected before the status comparison.
        if (item.isCreditNote()) {
            return false;
        }
        return open == expectOpen;
    }
}
