package com.meltalor.invoicing;

/**
 * Visitor that passes balanced transactions, paid items and invoices
 * on to a VatCorrectionCalculator and ignores the other types.
 */
class ItemVisitorAdapter
  implements TransactionVisitor {

  final VatCorrectionCalculator target;

  ItemVisitorAdapter(VatCorrectionCalculator target) {
    this.target = target;
  }

  /**
   * Only BalancedTransaction, PaidItem and Invoice are forwarded, each to its own accumulator. The
   * other types add nothing.
   */
  public void visit(CreditNoteTransaction txn) {
    //Placeholder method
  }

  public void visit(YearEndAdjustment trans) {
    //Placeholder method
  }

  public void visit(BalancedTransaction txn) {
    target.accumulateInvoice(txn);
  }

  public void visit(PaidItem txn) {
    target.accumulateReceipt(txn);
  }

  public void visit(Invoice txn) {
    target.accumulateCredit(txn);
  }

  public void visit(Bill trans) {
    //Placeholder method
  }

  public void visit(GeneralJournal trans) {
    //Placeholder method
  }

}
