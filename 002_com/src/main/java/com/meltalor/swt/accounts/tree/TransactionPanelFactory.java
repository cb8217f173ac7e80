/*
 * Supplies an invoice panel for purchase transactions. newControl builds an InvoicePanel on the
 * stored composite from the controller's purchase transactions view and returns its control.
 * currentModel returns that same view, read from the controller on each call, so the model
 * reported always matches the one the panel was built from.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.a.transactions.SupplierTransactionsView;
import com.meltalor.reports.AbstractPanel;
import com.meltalor.swt.journal.InvoicePanel;
import com.meltalor.ui.DocumentController;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Factory to create an invoice panel control when required.
 */
class TransactionPanelFactory extends LazyControlHolder {
  final PanelSwitcher owner;
  final Composite composite;
  final DocumentController context;

  TransactionPanelFactory(PanelSwitcher owner, Composite composite, DocumentController context) {
    this.owner = owner;
    this.composite = composite;
    this.context = context;
  }

  @Override
  protected Control newControl() {
    return new InvoicePanel(composite, getPurchaseJournal()).getControl();
  }

  protected SupplierTransactionsView getPurchaseJournal() {
    return context.getPurchaseTransactions();
  }

  @Override
  protected AbstractPanel currentModel() {
    return getPurchaseJournal();
  }
}
