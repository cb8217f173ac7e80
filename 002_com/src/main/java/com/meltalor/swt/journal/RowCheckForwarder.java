package com.meltalor.swt.journal;

import com.meltalor.ledger.LedgerModel;
import com.meltalor.swt.dialogs.RowCheckCallback;

/**
 * Passes each sort request to target.selectSortOrder with the same column and direction.
 */
class RowCheckForwarder implements RowCheckCallback
{
  final LedgerModel target;
  final SortableTable owner;

  RowCheckForwarder(SortableTable owner, LedgerModel target)
  {
    this.owner = owner;
    this.target = target;
  }

  public void onSortRequested(int columnIndex, boolean sortAscending)
  {
    target.selectSortOrder(columnIndex, sortAscending);
  }
}
