/*
 * Supplies the user activity panel for the panel area. newControl builds a UserActivityPanel on
 * the stored composite from the controller's activity menu and returns its control. currentModel
 * returns that same activity menu, read from the controller on each call, as the model the panel
 * stands for.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.reports.AbstractPanel;
import com.meltalor.reports.UserActivityMenu;
import com.meltalor.ui.DocumentController;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Factory to create the user activity panel control when required.
 */
class UserActivityPanelFactory extends LazyControlHolder {
  final PanelSwitcher owner;
  final Composite composite;
  final DocumentController context;

  UserActivityPanelFactory(PanelSwitcher owner, Composite composite, DocumentController context) {
    this.owner = owner;
    this.composite = composite;
    this.context = context;
  }

  @Override
  protected Control newControl() {
    return new UserActivityPanel(composite, getUserActivity()).getControl();
  }

  protected UserActivityMenu getUserActivity() {
    return context.getActivityMenu();
  }

  @Override
  protected AbstractPanel currentModel() {
    return getUserActivity();
  }
}
