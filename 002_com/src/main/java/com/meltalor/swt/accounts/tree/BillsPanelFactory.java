/*
 * Supplies the accounts tree panel for the panel area. newControl builds an AccountTreePanel on
 * the stored composite from the controller's accounts menu and returns its control. currentModel
 * returns that same menu, fetched afresh from the controller on every call rather than kept in a
 * field.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.reports.AccountsMenu;
import com.meltalor.reports.AbstractPanel;
import com.meltalor.ui.DocumentController;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Factory to create an accounts panel control when required.
 */
class BillsPanelFactory extends LazyControlHolder {
  final PanelSwitcher owner;
  final Composite composite;
  final DocumentController context;

  BillsPanelFactory(PanelSwitcher owner, Composite composite, DocumentController context) {
    this.owner = owner;
    this.composite = composite;
    this.context = context;
  }

  @Override
  protected Control newControl() {
    return new AccountTreePanel(composite, getAccountsMenu()).getControl();
  }

  protected AccountsMenu getAccountsMenu() {
    return context.getAccountsMenu();
  }

  @Override
  protected AbstractPanel currentModel() {
    return getAccountsMenu();
  }

}
