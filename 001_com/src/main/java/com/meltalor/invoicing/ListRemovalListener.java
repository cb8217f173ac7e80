/*
 * When an event carries a removed account, drops that account's entry from the owner's per-account
 * index; accounts that are not money accounts are ignored.
 */
package com.meltalor.invoicing;

import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.Listener2;

class ListRemovalListener
  implements Listener2 {

  final TransactionIndex owner;

  ListRemovalListener(TransactionIndex owner) {
    this.owner = owner;
  }

  public void removeEntry(Account entry) {
    if (entry instanceof MoneyAccount) {
      owner.indexesByAccount.remove(entry);
    }
  }

  public void onEvent(Object data) {
    removeEntry((Account)data);
  }

}
