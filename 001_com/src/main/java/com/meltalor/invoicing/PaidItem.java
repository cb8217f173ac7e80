/*
 * A document that tracks payments against its net total. Payments add up in paidAmount, the amount
 * due is the net total minus that, and the payment status compares their signs. The subtotal, tax
 * total and grand total come from a lazily built totals calculator. onLoaded discards that
 * calculator so it is rebuilt from the loaded data.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.TotalsCalculator;

import com.meltalor.account.Amount;

public class PaidItem
  extends Document2 {

  private Amount
    paidAmount = Amount.ZERO;

  private TotalsCalculator
    summary = null;

  public PaidItem(int id, DocumentData data) {
    super(id, data);
  }

  @Override
  public void accept(TransactionVisitor visitor) {
    visitor.visit(this);
  }

  /**
   * Amount still outstanding on this item
   */
  @Override
  public Amount computeTotal() {
    return netTotal2().subtract(paidAmount);
  }

  /**
   * Add a payment to this invoice
   */
  public void addPayment(Amount payment) { 
    // A negative payment lowers the paid amount.
    this.paidAmount = this.paidAmount.add(payment);
  }

  /**
   * Amount paid on invoice
   */
  public Amount getPaidAmount() {
    return this.paidAmount;
  }

  /**
   * A <code>PaidItem</code> is paid when the <code>netTotal2()</code> matches the <code>getPaidAmount()</code>
   *
   * @return the payment status of the <code>PaidItem</code>
   */
  public PaymentStatus getPaymentStatus() {
    Amount total = netTotal2();
    Amount due = computeTotal();
    if (due.isZero()) {
      return PaymentStatus.PAID;
    }
    // Example: a total of 100 with 40 paid leaves 60 due, the same sign, so UNPAID; 120 paid
    // leaves -20, the opposite sign, so OVERPAID. A negative total works the same way with the
    // signs reversed.
    if (total.isStrictlyPositive() && due.isStrictlyPositive() ||
        total.isNegative() && due.isNegative()) {
      return PaymentStatus.UNPAID;
    }

    return PaymentStatus.OVERPAID;
  }

  public Amount getSubtotal() {
    return getSummary().getTotal();
  }

  public Amount getTaxTotal() {
    return getSummary().getRawTotal();
  }

  public TotalsCalculator getSummary() {
    if (summary == null) {
      summary = new TotalsCalculator(this);
    }
    return summary;
  }

  @Override
  protected void onLoaded() {
    summary = null;
  }

  public Amount getGrandTotal() {
    return getSummary().getBalance();
  }

  @Override
  public boolean containsAmount(Amount a) {
    // Besides the base document's amounts, also matches the outstanding and paid amounts.
    return super.containsAmount(a)
           || a.matchesMagnitude(computeTotal())
           || a.matchesMagnitude(paidAmount);
  }
}
