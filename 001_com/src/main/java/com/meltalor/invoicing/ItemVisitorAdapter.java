package com.meltalor.invoicing;
import com.meltalor.ledger2.VatCorrectionBuilder;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;

/**
 * Visitor that passes balanced transactions, paid items and invoices
 * on to a VatCorrectionCalculator and ignores the other types.
 */
class ItemVisitorAdapter
  implements TransactionVisitor {

  final VatCorrectionBuilder target;

  ItemVisitorAdapter(VatCorrectionBuilder target) {
    this.target = target;
  }

  /**
   * Only BalancedTransaction, PaidItem and Invoice are forwarded, each to its own accumulator. The
   * other types add nothing.
   */
  public void visit(CreditNoteLine txn) {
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

  public void visit(InvoiceTransaction2 txn) {
    target.accumulateCredit(txn);
  }

  public void visit(Bill trans) {
    //Placeholder method
  }

  public void visit(ExemptItem trans) {
    //Placeholder method
  }

}
