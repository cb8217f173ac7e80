/*
 * Supplies the account activity view for the panel area. newControl builds an AccountActivityView
 * on the stored composite from the controller's printable list screen and returns its control.
 * currentModel returns that same printable list screen, fetched from the controller on each call,
 * as the model this panel stands for.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.a.transactions.PrintableListScreen;
import com.meltalor.reports.AbstractPanel;
import com.meltalor.swt.journal.AccountActivityView;
import com.meltalor.ui.DocumentController;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Factory to create an account activity view control when required.
 */
class ReportPanelFactory extends LazyControlHolder {
  final PanelSwitcher owner;
  final Composite composite;
  final DocumentController context;

  ReportPanelFactory(PanelSwitcher owner, Composite composite, DocumentController context) {
    this.owner = owner;
    this.composite = composite;
    this.context = context;
  }

  @Override
  protected Control newControl() {
    return new AccountActivityView(composite, getSalesJournal()).getControl();
  }

  protected PrintableListScreen getSalesJournal() {
    return context.getPrintableList();
  }

  @Override
  protected AbstractPanel currentModel() {
    return getSalesJournal();
  }
}
