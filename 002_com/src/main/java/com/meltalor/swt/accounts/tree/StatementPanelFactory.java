/*
 * Supplies the journal table for the panel area. newControl builds a JournalTable on the stored
 * composite from the controller's transactions view and returns its control. currentModel returns
 * the same transactions view, read from the controller on each call, so it names the model behind
 * the table.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.a.transactions.TransactionsView;
import com.meltalor.reports.AbstractPanel;
import com.meltalor.swt.journal.JournalTable;
import com.meltalor.ui.DocumentController;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Factory to create a journal table control when required.
 */
class StatementPanelFactory extends LazyControlHolder {
  final PanelSwitcher owner;
  final Composite composite;
  final DocumentController context;

  StatementPanelFactory(PanelSwitcher owner, Composite composite, DocumentController context) {
    this.owner = owner;
    this.composite = composite;
    this.context = context;
  }

  @Override
  protected Control newControl() {
    return new JournalTable(composite, getTransactionActions()).getControl();
  }

  protected TransactionsView getTransactionActions() {
    return context.getTransactionsView();
  }

  @Override
  protected AbstractPanel currentModel() {
    return getTransactionActions();
  }
}
