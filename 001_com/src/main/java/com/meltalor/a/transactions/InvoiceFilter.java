/*
 * Row visitor that reduces each kind of document to a test on invoices. Paid items and exempt
 * items are tested directly, while bills and credit note lines pass if any of their allocations
 * points to a matching invoice. Subclasses supply only matchesInvoice.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.Document2;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.ItemAmount;

import java.util.List;

abstract class InvoiceFilter extends RowVisitor {

    @Override
    protected boolean accept(PaidItem payment) {
        return matchesInvoice(payment);
    }

    @Override
    protected boolean accept(ExemptItem transaction) {
        return matchesInvoice(transaction);
    }

    @Override
    protected boolean accept(Bill batch) {
        return matchesAnyLine(batch);
    }

    protected abstract boolean matchesInvoice(Document2 document);

    @Override
    protected boolean accept(CreditNoteLine transaction) {
        return matchesAnyLine(transaction);
    }

    private boolean matchesAnyLine(AllocatedPayment batch) {
        // Stops at the first allocation whose invoice matches, and a document with no allocations
        // is rejected. Each allocation's invoice is cast to Document2.
        for (ItemAmount item : (List<ItemAmount>) batch.getAllocations()) {
            if (matchesInvoice((Document2) item.invoice))
                return true;
        }
        return false;
    }
}
