/*
 * Selection listener for ReconciledPeriodNavigator that refreshes both its up and down actions
 * whenever the selection changes.
 */
package com.meltalor.actions;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.util.Listener2;

class ReorderListener implements Listener2 {

  public void onSelectionChanged(DocumentBase t) {
    owner.upAction.fireChanged();
    owner.downAction.fireChanged();
  }

  public void onEvent(Object t) {
    onSelectionChanged((DocumentBase)t);
  }

  ReorderListener(ReconciledPeriodNavigator owner) {
    this.owner = owner;
  }

  final ReconciledPeriodNavigator owner;
}
