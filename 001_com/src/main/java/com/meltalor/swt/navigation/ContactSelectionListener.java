/*
 * Connects the user activity table to its model: a single click copies the table's selection index
 * into the model, which is -1 when nothing is selected. A double click or Enter runs the menu's
 * EDIT action only when that action reports itself available.
 */
package com.meltalor.swt.navigation;

import com.meltalor.ui.ActionKey;
import com.meltalor.actions.Action2;
import com.meltalor.reports.UserActivityMenu;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ContactSelectionListener implements SelectionListener {

  final UserActivityMenu menu;
  final UserActivityView owner;

  ContactSelectionListener(UserActivityView owner, UserActivityMenu menu) {
    this.owner = owner;
    this.menu = menu;
  }

  public void widgetSelected(SelectionEvent e) {

    owner.model.setSelectedIndex(owner.table.getSelectionIndex());
  }

  public void widgetDefaultSelected(SelectionEvent e) {

    Action2 showEditor = menu.getActions().get(ActionKey.EDIT);
    if (showEditor.isAvailable()) {
      showEditor.run();
    }
  }
}
