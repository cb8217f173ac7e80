package com.meltalor.ledger2;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.YearEndAdjustment;


import com.meltalor.invoicing.PaidItem;
/**
 * One overload per entity type, so each visitor picks its behaviour by type.
 */
public interface Visitor 
{
 void visit(com.meltalor.journal.AccountChange txn);
 void visit(PaidItem invoice);
 void visit(ExemptItem item);
 void visit(Bill txn);
 void visit(CreditNoteLine txn);
 void visit(YearEndAdjustment txn);
 void visit(InvoiceTransaction2 txn);	
}
