/*
 * Supplies an invoice panel for sales transactions, built with the same InvoicePanel class as the
 * purchase factory. Despite its name, getPurchaseJournal returns the controller's sales
 * transactions view. newControl builds the panel on the stored composite and returns its control.
 * currentModel returns that same sales view, read afresh from the controller on each call.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.a.transactions.SupplierTransactionsView;
import com.meltalor.reports.AbstractPanel;
import com.meltalor.swt.journal.InvoicePanel;
import com.meltalor.ui.DocumentController;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Factory to create an invoice panel control for the summary journal when required.
 */
class TransactionSummaryPanelFactory extends LazyControlHolder {
  final PanelSwitcher owner;
  final Composite composite;
  final DocumentController context;

  TransactionSummaryPanelFactory(PanelSwitcher owner, Composite composite, DocumentController context) {
    this.owner = owner;
    this.composite = composite;
    this.context = context;
  }

  @Override
  protected Control newControl() {
    return new InvoicePanel(composite, getPurchaseJournal()).getControl();
  }

  protected SupplierTransactionsView getPurchaseJournal() {
    return context.getSalesTransactions();
  }

  @Override
  protected AbstractPanel currentModel() {
    return getPurchaseJournal();
  }
}
