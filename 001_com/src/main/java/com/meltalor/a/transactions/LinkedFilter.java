package com.meltalor.a.transactions;

import com.meltalor.invoicing.Invoice;

class LinkedFilter extends TransactionFilter {
    LinkedFilter(String label) {
        super(label);
    }

    @Override
    protected boolean accepts(Invoice invoice) {
        // Only invoices with payment terms set pass.
        return invoice.getPaymentTerms() != null;
    }

}
