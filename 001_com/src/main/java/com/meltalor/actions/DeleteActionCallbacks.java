/*
 * Visitor that routes a transaction to the DeleteTransactionAction method for its type. Year-end
 * adjustments are never deleted and get an error dialog instead. InvoiceTransaction2 is voided
 * directly through the session ledger after the owner's confirmation prompt, not through an owner
 * method.
 */
package com.meltalor.actions;

import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.TransactionVisitor;
import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.util.io.LineBreakConstants;

class DeleteActionCallbacks implements TransactionVisitor {
    
    final DeleteTransactionAction owner;
    
    DeleteActionCallbacks(DeleteTransactionAction owner) {
        this.owner = owner;
    }

    public void visit(BalancedTransaction transaction) {
        owner.deleteEntry(transaction);
    }

    public void visit(PaidItem transaction) {
        owner.deleteInvoice(transaction);
    }

    public void visit(Bill transaction) {
        owner.deleteRecord(transaction);
    }

    public void visit(YearEndAdjustment transaction) {
        // The message breaks its lines with the platform line separator, and no confirmation is
        // asked because nothing changes.
        String message = "Cannot delete End of Year Adjustments.  " + LineBreakConstants.lineSeparator +
                "To view financial " + "year options, select menu item " +
                "Setup > Financial Year";
        owner.host.settings.showError(message, "Cannot Delete");
    }

    public void visit(CreditNoteLine transaction) {
        owner.deleteAllocation(transaction);
    }

    public void visit(InvoiceTransaction2 transaction) {
        // Cancelling the prompt returns early and leaves the invoice untouched.
        if (!owner.confirmDelete())
            return;
        owner.host.session.getLedger().voidInvoice(transaction);
    }

    public void visit(ExemptItem transaction) {
        owner.deleteTransfer(transaction);
    }
}
