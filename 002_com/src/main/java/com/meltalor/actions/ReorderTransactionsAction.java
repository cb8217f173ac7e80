/*
 * Toggle that switches the navigator's list between all entries and a filtered view for the
 * current account. When turned on, it sorts the book's entries by the account ordering, drops
 * those not involving the account, and builds a RowPredicate from the key two places before the
 * first unreconciled entry. When turned off, it restores RowPredicate.ALL. The selected item is
 * passed along when the filter is applied.
 */
package com.meltalor.actions;

import com.meltalor.ledger.RowPredicate;
import com.meltalor.ledger.TransactionFilter;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.SortKey;
import com.meltalor.document.DocumentSession;
import com.meltalor.ledger.view.TransactionOrdering;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class ReorderTransactionsAction extends BaseAction {

  @Override
  public boolean isChecked() {
    return ! owner.model.getMode().isShowingAll();
  }

  @Override
  protected void execute() {
    DocumentBase r = owner.model.getSelectedItem();
    TransactionFilter f =
      owner.model.getMode().withPredicate(createReorderCommand());
    owner.model.apply(f, r);
  }

  private RowPredicate createReorderCommand() {
    // isChecked still reflects the state before the toggle, so an unchecked action builds the
    // filtered predicate and a checked one switches back to showing all entries.
    if (! isChecked()) {
      DocumentSession it =
        owner.model.getBook();
      MoneyAccount account =
        owner.model.getMode().getAccount();
      TransactionOrdering c =
          it.getOrdering();
      Comparator<DocumentBase> r =
        c.comparatorFor(account);
      // Copied into a new list, so the sorting and removal that follow leave the ledger's own
      // collection untouched.
      List<DocumentBase> all =
        new LinkedList<DocumentBase>(it.getLedger().getEntries());
      Collections.sort(all, r);
      SortKey k = findKey(c,
        account, all);
      RowPredicate command =
        new RowPredicate(
          new RowFilter(
            this, null, c, account), k, false);
      return command;
    } else
      return RowPredicate.ALL;
  }

  private SortKey findKey(
    TransactionOrdering c,
    MoneyAccount account,
    List<DocumentBase> l) {
    removeUnrelated(l, account);
    // With reconciled entries at positions 0 to 3 and the first unreconciled one at 4, the key
    // comes from position 2. If every entry is reconciled, n is the list size.
    for (int i = 0; i < l.size(); i ++) {
      DocumentBase t = l.get(i);
      if (!c.isReconciled(account, t))
        return keyBefore(c, account, l, i);
    }
    return keyBefore(c, account, l, l.size());
  }

  private void removeUnrelated(List<DocumentBase> l, MoneyAccount account) {
    Iterator<DocumentBase> i =
      l.iterator();
    while (i.hasNext())
      if (!(i.next()).involves(account))
        i.remove();
  }

  // Key of the entry two positions before index n, or null if there is none.
  private SortKey keyBefore(
    TransactionOrdering c,
    MoneyAccount account,
    List<DocumentBase> l, int n) {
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
