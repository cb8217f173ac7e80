package com.meltalor.a.transactions;

import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Invoice;

class MoneyPaidOutFilter extends TransactionFilter {

    MoneyPaidOutFilter(String label) {
        super(label);
    }

    /**
     * Invoices match when they are credits, and bills when isValidFor is false.
     */
    @Override
	protected boolean matches(Invoice invoice) {
        return invoice.isCredit();
    }

    @Override
	protected boolean matches(Bill bill) {
        return !bill.isValidFor();
    }
}
