package com.meltalor.actions;

import com.meltalor.ledger.RowPredicate;
import com.meltalor.ledger.TransactionFilter;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.OrderedKey;
import com.meltalor.transaction.view.Document;
import com.meltalor.ledger.view.TransactionOrdering;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Toggles between showing all rows and a filter built from the current account's reconciled
 * entries. The selected item is passed along when the filter is applied.
 */
class ReorderTransactionsAction extends BaseAction {

  @Override
  public boolean isChecked() {
    return ! owner.model.getMode().isShowingAll();
  }

  @Override
  protected void execute() {
    LedgerEntity r = owner.model.getSelectedItem();
    TransactionFilter f =
      owner.model.getMode().withPredicate(createReorderCommand());
    owner.model.apply(f, r);
  }

  private RowPredicate createReorderCommand() {
    // When all rows are shown, the filter is built. Otherwise the view reverts to
    // RowPredicate.ALL.
    if (! isChecked()) {
      Document it =
        owner.model.getBook();
      Account2 account =
        owner.model.getMode().getAccount();
      TransactionOrdering c =
          it.getOrdering();
      Comparator<LedgerEntity> r =
        c.comparatorFor(account);
      List<LedgerEntity> all =
        new LinkedList<LedgerEntity>(it.getLedger().getEntries());
      // Sorted with the book's ordering for this account, so findKey walks entries in ledger
      // order.
      Collections.sort(all, r);
      OrderedKey k = findKey(c,
        account, all);
      RowPredicate command =
        new RowPredicate(
          new RowFilter(
            this, null, c, account), k, false);
      return command;
    } else
      return RowPredicate.ALL;
  }

  private OrderedKey findKey(
    TransactionOrdering c,
    Account2 account,
    List<LedgerEntity> l) {
    // This changes the list passed in; createReorderCommand hands it a private copy.
    removeUnrelated(l, account);
    for (int i = 0; i < l.size(); i ++) {
      LedgerEntity t = l.get(i);
      // Stops at the first unreconciled entry, or uses the list size if all are reconciled.
      // Entries R, R, U give n = 2 and the key of entry 0.
      if (!c.isReconciled(account, t))
        return keyBefore(c, account, l, i);
    }
    return keyBefore(c, account, l, l.size());
  }

  private void removeUnrelated(List<LedgerEntity> l, Account2 account) {
    Iterator<LedgerEntity> i =
      l.iterator();
    while (i.hasNext())
      if (!(i.next()).involves(account))
        i.remove();
  }

  // Key of the entry two positions before index n, or null if there is none.
  private OrderedKey keyBefore(
    TransactionOrdering c,
    Account2 account,
    List<LedgerEntity> l, int n) {
    int t = n - 2;
    return t < 0 ? null :
      c.keyOf(account, l.get(t));
  }

  ReorderTransactionsAction(ReconciledPeriodNavigator owner, String name, boolean u) {
    super(name, u);
    this.owner = owner;
  }

  final ReconciledPeriodNavigator owner;
}
