/*
 * Holds one invoice line for later reuse. When invert is true it copies the line on the way in,
 * and again on every get(true), so callers using that form each get their own line.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.InvoiceLine;

public class CachedTransaction {
    InvoiceLine transaction;

    public CachedTransaction(final InvoiceLine line, final boolean invert) {
        transaction = invert ? copy(line) : line;
    }

    public InvoiceLine get(final boolean invert) {
        return invert ? copy(transaction) : transaction;
    }

    // Builds a new line with copies of the amount values.
    private InvoiceLine copy(final InvoiceLine line) {
        return new InvoiceLine(line.getItem(), line.getLineTotal().copy(), line
                .getTaxRate(), line.getTaxAmount().copy(),
                line.getDescription(), line.getQuantity(), line.getUnitPrice()
                        .copy());
    }
}
