/*
 * Visitor used by CopyTransactionAction. It matches each transaction type to an editor factory
 * that builds an editor from the selected transaction. The editor is then shown through the
 * handler registered for that editor class on the owner's host binder. Year-end adjustments and
 * credit note lines throw IllegalStateException, and CopyTransactionAction.isAvailable reports
 * both types as unavailable.
 */
package com.meltalor.actions;

import com.meltalor.a.editors.InvoiceEditor;
import com.meltalor.a.editors.MoneyEntryFactory;
import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.a.editors.TransactionEditor;
import com.meltalor.a.editors.TransactionFactory;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.Document2;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.TransactionVisitor;
import com.meltalor.invoicing.YearEndAdjustment;

class CloneActionCallbacks implements TransactionVisitor {
    
    final CopyTransactionAction owner;

    CloneActionCallbacks(CopyTransactionAction owner) {
        this.owner = owner;
    }

    public void visit(BalancedTransaction transaction) {
        // forTransaction builds the editor from the existing balanced transaction and passes the
        // owner's host.
        TransactionEditor editor = TransactionEditor.forTransaction(owner.host, transaction);
        owner.host.binder.getHandler(TransactionEditor.class).show(editor);
    }

    public void visit(PaidItem transaction) {
        cloneDocument(transaction);
    }

    /**
     * Shared by PaidItem and ExemptItem, which both reach InvoiceEditor.forExistingDocument as a
     * Document2.
     */
    private void cloneDocument(Document2 transaction) {
        InvoiceEditor editor = InvoiceEditor.forExistingDocument(owner.host, transaction);
        owner.host.binder.getHandler(InvoiceEditor.class).show(editor);
    }

    public void visit(YearEndAdjustment transaction) {
        throw new IllegalStateException("Cannot clone end of year");
    }

    public void visit(Bill transaction) {
        // Bills and InvoiceTransaction2 both end in a PaymentEditor but come from different
        // factories: createCopy here and MoneyEntryFactory.createEditEntry below.
        PaymentEditor editor = TransactionFactory.createCopy(owner.host, transaction);
        owner.host.binder.getHandler(PaymentEditor.class).show(editor);
    }

    public void visit(CreditNoteLine transaction) {
        throw new IllegalStateException("Cannot clone credit allocation");
    }

    public void visit(InvoiceTransaction2 transaction) {
        PaymentEditor editor = MoneyEntryFactory.createEditEntry(owner.host, transaction);
        owner.host.binder.getHandler(PaymentEditor.class).show(editor);
    }

    public void visit(ExemptItem transaction) {
        cloneDocument(transaction);
    }
}
