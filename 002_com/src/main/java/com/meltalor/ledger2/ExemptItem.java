package com.meltalor.ledger2;

import com.meltalor.ledger.account.Money;

public class ExemptItem extends BaseInvoice {

  public ExemptItem(int id, ReturnDraft details) {
    super(id, details);
  }

  @Override
  public void accept(Visitor visitor) {
    visitor.visit(this);
  }

  @Override
  public Money getTotalAmount() {
    return Money.ZERO;
  }

}
