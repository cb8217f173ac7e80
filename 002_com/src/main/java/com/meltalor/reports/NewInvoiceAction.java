/*
 * Contact-menu action that starts a new invoice for the selected contact: a customer gets a sales
 * invoice, and any other contact type gets a purchase invoice. The new editor takes the contact's
 * name and is shown through the InvoiceEditor handler. The icon, label and tooltip follow whether
 * the menu is for customers.
 */
package com.meltalor.reports;

import com.meltalor.a.editors.DocumentType;
import com.meltalor.a.editors.InvoiceEditor;
import com.meltalor.actions.ObservedAction;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.ListenerRegistry;

class NewInvoiceAction extends ObservedAction {

  protected void createInvoiceFor(Contact2 value) {
    // Any contact type other than CUSTOMER leads to a purchase invoice.
    boolean sales = value.getContactType() == ContactType.CUSTOMER;
    DocumentType type = sales ? DocumentType.SALES_INVOICE :
      DocumentType.PURCHASE_INVOICE;
    InvoiceEditor td =
      InvoiceEditor.forNewDocument(owner.getLookup(), type);
    td.getContact().setName(value.getName());
    // Opening the editor is left to the handler registered for InvoiceEditor.
    owner.context.handlers.getHandler(InvoiceEditor.class).show(td);
  }

  @Override
  protected Contact2 getTarget() {
    // Reads the selection through the menu's own owner each time it is called.
    return owner.owner.getSelectedContact();
  }

  @Override
  public ImageResource getIcon() {
    return (owner.isCustomer() ? ImageResource.INVOICE  : ImageResource.PURCHASE_INVOICE);
  }

  @Override
  public ImageResource getDisabledIcon() {
    return ImageResource.INVOICE_DISABLED;
  }

  @Override
  public ImageResource getToolbarIcon() {
    return ImageResource.MAC_NEW_INVOICE;
  }

  final ContactMenu owner;

  @Override
  protected void applyTo(Object o) {
    createInvoiceFor((Contact2)o);
  }

  @Override
  public String getDisplayName() {
    return owner.isCustomer() ? "New Invoice..." : "New Purchase Invoice...";
  }

  @Override
  public String getTooltip() {
    return owner.isCustomer() ? "New invoice for selected customer" :
      "New invoice from selected supplier";
  }

  /**
   * Enabled whether or not a contact is selected.
   */
  @Override
  public boolean isEnabled() {
    return true;
  }

  NewInvoiceAction(ContactMenu instance, String title, ListenerRegistry registry) {
    super(title, registry);
    this.owner = instance;
  }
}
