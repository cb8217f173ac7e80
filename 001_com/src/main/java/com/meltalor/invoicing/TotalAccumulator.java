/*
 * Adds each visited amount into the first slot of a shared one-element array, where the caller
 * reads the sum afterwards; that slot must start non-null.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.AmountVisitor;

import com.meltalor.account.Amount;

class TotalAccumulator
  implements AmountVisitor {

  final TransactionManager holder;
  final Amount[] total;

  TotalAccumulator(TransactionManager holder, Amount[] total) {
    this.holder = holder;
    this.total = total;
  }

  public void accept(Amount a) {
    this.total[0] = this.total[0].add(a);
  }

}
