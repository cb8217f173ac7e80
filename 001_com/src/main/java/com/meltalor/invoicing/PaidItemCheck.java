/*
 * A resolver that objects while the transaction manager reports the paid item as in use, returning
 * a pair holding a bare marker object, otherwise null.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.Resolver;

class PaidItemCheck
  implements Resolver {

  final TransactionManager summary;

  PaidItemCheck(TransactionManager summary) {
    this.summary = summary;
  }

  public Pair checkDuplicate(PaidItem paid) {
    if (summary.isInUse(paid)) {
      return new Pair(new Object());
    }
    return null;
  }

  public Pair resolve(Object obj) {
    return checkDuplicate((PaidItem)obj);
  }

}
