/*
 * Double-dispatch callback with one visit overload for each item type, including an AccountChange
 * from the journal package.
 */
package com.meltalor.ledger2;

public interface Visitor 
{
 void visit(com.meltalor.journal.AccountChange txn);
 void visit(Contact invoice);
 void visit(ExemptItem item);
 void visit(TaxLiabilityLine txn);
 void visit(CreditNoteLine txn);
 void visit(JournalEntry txn);
 void visit(InvoiceTransaction2 txn);	
}
