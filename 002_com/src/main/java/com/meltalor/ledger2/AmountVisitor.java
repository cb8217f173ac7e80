package com.meltalor.ledger2;

import com.meltalor.ledger.account.Money;

/**
 * Callback given each amount found while scanning the ledger for one contact, for counting or
 * summing.
 */
interface AmountVisitor {

  void accept(Money money);

}
