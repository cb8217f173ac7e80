/*
 * A document whose total is always Amount.ZERO, whatever its details; accept hands the visitor
 * this object with static type ExemptItem.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.TransactionVisitor;

import com.meltalor.account.Amount;

public class ExemptItem extends Document2 {

  public ExemptItem(int id, DocumentData details) {
    super(id, details);
  }

  @Override
  public void accept(TransactionVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public Amount computeTotal() {
    return Amount.ZERO;
  }

}
