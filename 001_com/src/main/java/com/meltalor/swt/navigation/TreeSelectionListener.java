/*
 * Bridges the account tree to its model: selecting a row passes the account of the first selected
 * item to the model, or null when nothing is selected. A double click or Enter calls the view's
 * editSelected.
 */
package com.meltalor.swt.navigation;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TreeItem;

class TreeSelectionListener implements SelectionListener {

  final AccountTreeView owner;

  TreeSelectionListener(AccountTreeView owner) {
    this.owner = owner;
  }

  public void widgetSelected(SelectionEvent event) {
    TreeItem[] items = owner.tree.getSelection();
    TreeItem item = items.length == 0 ? null : items[0];
    owner.accountModel.select(item == null ? null : owner.accountOf(item));
  }

  public void widgetDefaultSelected(SelectionEvent event) {
    owner.editSelected();
  }
}
