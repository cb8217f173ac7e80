/*
 * Gives account-level views of the document's transaction index: comparator, listener registry,
 * selection, sort keys and running balances. It also sends order and cleared-state changes to the
 * session. Unlike the other facades, it keeps only the session and looks up transactionIndex on
 * every call, so a replaced index is always seen.
 */
package com.meltalor.document;

import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.balance.SortedBalanceCalculator;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.SortKey;
import com.meltalor.ledger2.ChangeTracker;
import com.meltalor.journal.AllocationRecordSerializer;
import com.meltalor.journal.BankItemSerializer;
import com.meltalor.journal.ReconciliationOrderChange;
import com.meltalor.journal.ToggleClearedChange;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.SystemClock;

import java.util.Comparator;
import java.util.List;

public class LedgerFacade {

  private final DocumentSession context;

  public LedgerFacade(DocumentSession context) {
    this.context = context;
  }

  /**
   * Builds a reconciliation-order change for the account from the given ids, stamped with the
   * user name and current time, and passes it to the session with its serializer.
   */
  public void startBatch(MoneyAccount account, List ids) {
    ReconciliationOrderChange task = ReconciliationOrderChange.create(
        context.getDocument().transactionIndex, account, ids,
        context.getUserName(), SystemClock.now());
    context.fetchRecord(task, new AllocationRecordSerializer());
  }

  public Comparator getComparator(MoneyAccount account) {
    return context.getDocument().transactionIndex.getComparator(account);
  }

  public ListenerRegistry getOrdering() {
    return context.getDocument().transactionIndex.getDispatcher();
  }

  /**
   * Builds a ToggleClearedChange for one entry of the account, carrying the index, user name and
   * current time, and sends it with BankItemSerializer. The result is discarded.
   */
  public void startTransfer(MoneyAccount account, DocumentBase entry) {
    ToggleClearedChange task = new ToggleClearedChange(account, entry,
        context.getDocument().transactionIndex,
        context.getUserName(), SystemClock.now());
    context.fetchRecord(task, new BankItemSerializer());
  }

  /**
   * Asks the account's sorted view of the index whether the entry is selected.
   */
  public boolean isApplicable(MoneyAccount account, DocumentBase entry) {
    return context.getDocument().transactionIndex.sortedFor(account).isSelected(entry);
  }
  
  /**
   * Finds the item's sort key in the account's sorted view, then builds a SortedBalanceCalculator
   * over every session transaction and the index. It asks that calculator for the balance at the
   * key's kind and sequence. If getRecord returns null for the item, reading key.kind throws
   * NullPointerException.
   */
  public Amount resolveTarget(DocumentBase item, MoneyAccount account) {
    ChangeTracker index = context.getDocument().transactionIndex;
    SortKey key = index.sortedFor(account).getRecord(item);
    SortedBalanceCalculator calculator =
        new SortedBalanceCalculator(context.getTransactions().getItems(),
            index, account);
    return calculator.balanceAt(key.kind, key.sequence, account);
  }
  
  /**
   * Returns the same SortKey lookup that resolveTarget relies on.
   */
  public SortKey findEntry(MoneyAccount account, DocumentBase entry) {
    return context.getDocument().transactionIndex.sortedFor(account).getRecord(entry);
  }
}
