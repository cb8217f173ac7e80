/*
 * Callback interface whose accept receives one Amount at a time.
 */
package com.meltalor.ledger2;

import com.meltalor.account.Amount;

public interface AmountVisitor {

  void accept(Amount money);

}
