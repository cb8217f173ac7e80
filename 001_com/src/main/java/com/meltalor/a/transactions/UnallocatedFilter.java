package com.meltalor.a.transactions;

import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Invoice;

class UnallocatedFilter extends TransactionFilter {
    UnallocatedFilter(String label) {
        super(label);
    }

    @Override
    protected boolean accepts(Invoice invoice) {
        // Non-credit invoices and bills for which isValidFor holds pass.
        return !invoice.isCredit();
    }

    @Override
    protected boolean accepts(Bill bill) {
        return bill.isValidFor();
    }

}
