package com.meltalor.a.transactions;

import com.meltalor.invoicing.AllocatedPayment;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.CreditNoteTransaction;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.GeneralJournal;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.TreatmentAmount;

import java.util.List;

/**
 * Subclasses judge one document at a time via matchesInvoice. Bills and credit-note transactions
 * match when any of their allocations does.
 */
abstract class InvoiceFilter extends TransactionMatcher {

    @Override
    protected boolean matches(PaidItem payment) {
        return matchesInvoice(payment);
    }

    @Override
    protected boolean matches(GeneralJournal transaction) {
        return matchesInvoice(transaction);
    }

    @Override
    protected boolean matches(Bill batch) {
        return matchesAnyLine(batch);
    }

    protected abstract boolean matchesInvoice(Document2 document);

    @Override
    protected boolean matches(CreditNoteTransaction transaction) {
        return matchesAnyLine(transaction);
    }

    /**
     * An empty allocation list gives false. Each allocation's treatment must be a Document2.
     */
    private boolean matchesAnyLine(AllocatedPayment batch) {
        for (TreatmentAmount item : (List<TreatmentAmount>) batch.getAllocations()) {
            if (matchesInvoice((Document2) item.treatment))
                return true;
        }
        return false;
    }
}
