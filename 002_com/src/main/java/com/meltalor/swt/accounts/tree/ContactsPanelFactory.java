/*
 * Supplies the contact list panel for customers. newControl builds a ContactListPanel on the
 * stored composite from the controller's customer menu and returns its control. currentModel
 * returns the same customer menu, read from the controller on each call, so the model the holder
 * reports matches the menu the panel was built from.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.reports.ContactMenu;
import com.meltalor.reports.AbstractPanel;
import com.meltalor.ui.DocumentController;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Factory to create a contact list panel control when required.
 */
class ContactsPanelFactory extends LazyControlHolder {
  final PanelSwitcher owner;
  final Composite composite;
  final DocumentController context;

  ContactsPanelFactory(PanelSwitcher owner, Composite composite, DocumentController context) {
    this.owner = owner;
    this.composite = composite;
    this.context = context;
  }

  @Override
  protected Control newControl() {
    return new ContactListPanel(composite, getContactsModel()).getControl();
  }

  protected ContactMenu getContactsModel() {
    return context.getCustomerMenu();
  }

  @Override
  protected AbstractPanel currentModel() {
    return getContactsModel();
  }
}
