/*
 * Builds the home view for the panel area when it is asked for. newControl wraps the controller's
 * home panel in a HomeView on the stored composite and returns that view's control. currentModel
 * reports the same home panel, read from the controller on each call.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.reports.HomePanel;
import com.meltalor.reports.AbstractPanel;
import com.meltalor.ui.DocumentController;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Factory to create the home page control when required.
 */
class AccountsPanelFactory extends LazyControlHolder {
  final PanelSwitcher owner;
  final Composite composite;
  final DocumentController context;

  AccountsPanelFactory(PanelSwitcher owner, Composite composite, DocumentController context) {
    this.owner = owner;
    this.composite = composite;
    this.context = context;
  }

  @Override
  protected Control newControl() {
    return new HomeView(composite, getHomeMenu()).getControl();
  }

  protected HomePanel getHomeMenu() {
    return context.getHomePanel();
  }

  @Override
  protected AbstractPanel currentModel() {
    return getHomeMenu();
  }
}
