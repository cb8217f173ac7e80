package com.meltalor.invoicing;

public interface TransactionVisitor {

    void visit(BalancedTransaction tx);

    void visit(PaidItem tx);
    
    void visit(GeneralJournal tx);

    void visit(Bill tx);

    void visit(CreditNoteTransaction tx);

    void visit(YearEndAdjustment adjustment);

    void visit(Invoice tx);

}
