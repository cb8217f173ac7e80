/*
 * Filter for money paid out. Invoice transactions pass when they have tax, bills pass when
 * isValidFor is false, and other types use the RowVisitor defaults.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.InvoiceTransaction2;

class MoneyPaidOutFilter extends TransactionFilter {

    MoneyPaidOutFilter(String label) {
        super(label);
    }

    @Override
	protected boolean accept(InvoiceTransaction2 invoice) {
        return invoice.hasTax();
    }

    @Override
	protected boolean accept(Bill bill) {
        return !bill.isValidFor();
    }
}
