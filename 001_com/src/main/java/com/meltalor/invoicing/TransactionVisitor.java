/*
 * Callback interface with one visit overload for each of seven transaction kinds, year-end
 * adjustments included, so an implementer handles every kind separately.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;

public interface TransactionVisitor {

    void visit(BalancedTransaction tx);

    void visit(PaidItem tx);
    
    void visit(ExemptItem tx);

    void visit(Bill tx);

    void visit(CreditNoteLine tx);

    void visit(YearEndAdjustment adjustment);

    void visit(InvoiceTransaction2 tx);

}
