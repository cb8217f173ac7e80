/*
 * Supplies the reports view for the panel area. newControl builds a ReportsView on the stored
 * composite from the controller's reports menu and returns its control. currentModel returns the
 * same reports menu, read from the controller on each call rather than cached.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.reports.AbstractPanel;
import com.meltalor.reports.ReportsPanel;
import com.meltalor.ui.DocumentController;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Factory to create a report panel control when required.
 */
class LedgerPanelFactory extends LazyControlHolder {
  final PanelSwitcher owner;
  final Composite composite;
  final DocumentController context;

  LedgerPanelFactory(PanelSwitcher owner, Composite composite, DocumentController context) {
    this.owner = owner;
    this.composite = composite;
    this.context = context;
  }

  @Override
  protected Control newControl() {
    return new ReportsView(composite, getReportsPanel()).getControl();
  }

  protected ReportsPanel getReportsPanel() {
    return context.getReportsMenu();
  }

  @Override
  protected AbstractPanel currentModel() {
    return getReportsPanel();
  }
}
