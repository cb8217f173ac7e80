package com.meltalor.actions;

import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.util.Listener2;

class ReorderListener implements Listener2 {

  /**
   * Any selection change refreshes both move actions so their enabled state follows the new
   * selection.
   */
  public void onSelectionChanged(LedgerEntity t) {
    owner.upAction.fireChanged();
    owner.downAction.fireChanged();
  }

  public void onEvent(Object t) {
    onSelectionChanged((LedgerEntity)t);
  }

  ReorderListener(ReconciledPeriodNavigator owner) {
    this.owner = owner;
  }

  final ReconciledPeriodNavigator owner;
}
