package com.meltalor.a.transactions;

import com.meltalor.invoicing.ContactType;
import com.meltalor.invoicing.ItemStatus;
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
    public boolean accepts(PaidItem item) {
        // Items whose party has another contact type never pass.
        if (item.getParty().getType() != accountType) {
            return false;
        }

        // Any status other than PAID counts as open.
        boolean open = item.netTotal() != ItemStatus.PAID;

        // Items reporting isOpen are rejected before the status comparison.
        if (item.isOpen()) {
            return false;
        }
        return open == expectOpen;
    }
}
