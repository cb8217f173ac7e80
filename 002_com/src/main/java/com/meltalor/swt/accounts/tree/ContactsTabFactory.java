/*
 * Supplies a contact list panel backed by the controller's supplier menu. It uses the same
 * ContactListPanel class as the customer factory. newControl builds the panel on the stored
 * composite and returns its control. currentModel returns the supplier menu, fetched again on each
 * call.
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
class ContactsTabFactory extends LazyControlHolder {
  final PanelSwitcher owner;
  final Composite composite;
  final DocumentController context;

  ContactsTabFactory(PanelSwitcher owner, Composite composite, DocumentController context) {
    this.owner = owner;
    this.composite = composite;
    this.context = context;
  }

  @Override
  protected Control newControl() {
    return new ContactListPanel(composite, getContactsModel()).getControl();
  }

  protected ContactMenu getContactsModel() {
    return context.getSupplierMenu();
  }

  @Override
  protected AbstractPanel currentModel() {
    return getContactsModel();
  }
}
