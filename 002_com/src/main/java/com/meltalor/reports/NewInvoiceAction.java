package com.meltalor.reports;

import com.meltalor.a.actions.InvoiceType;
import com.meltalor.a.actions.TransactionEditor;
import com.meltalor.actions.SelectionAction;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ui.IconKey;
import com.meltalor.util.ChangeNotifier;

/**
 * Creates an invoice for the contact selected in the owner's registry. It is enabled only while
 * something is selected (see SelectionAction).
 */
class NewInvoiceAction extends SelectionAction {

  protected void createInvoiceFor(Contact2 value) {
    // Customers get a sales invoice; every other contact type gets a purchase invoice.
    boolean sales = value.getContactType() == ContactType.CUSTOMER;
    InvoiceType type = sales ? InvoiceType.SALES_INVOICE :
      InvoiceType.PURCHASE_INVOICE;
    TransactionEditor td =
      TransactionEditor.createNew(owner.findRegistryEntry(
                  TransactionEditor.class), type);
    td.getContact().setValue(value.getPhone());
    // Opening the editor is left to the handler registered for TransactionEditor.
    owner.host.views.getHandler(TransactionEditor.class).onResult(td);
  }

  @Override
  protected Contact2 selectedTransaction() {
    return owner.registry.getSelection();
  }

  @Override
  public IconKey getIcon() {
    // Icon, label and tooltip follow the owner's customer flag, not the type of the selected
    // contact.
    return (owner.isCustomer() ? IconKey.NEW_SALES_INVOICE  : IconKey.NEW_PURCHASE_INVOICE);
  }

  @Override
  public IconKey getLargeIcon() {
    return IconKey.NEW_INVOICE_LARGE;
  }

  @Override
  public IconKey getSmallIcon() {
    return IconKey.NEW_INVOICE_SMALL;
  }

  final ContactActions owner;

  @Override
  protected void onSelected(Object o) {
    createInvoiceFor((Contact2)o);
  }

  @Override
  public String getLabel() {
    return owner.isCustomer() ? "New Invoice..." : "New Purchase Invoice...";
  }

  @Override
  public String getTooltip() {
    return owner.isCustomer() ? "New invoice for selected customer" :
      "New invoice from selected supplier";
  }

  @Override
  public boolean isCreation() {
    return true;
  }

  NewInvoiceAction(ContactActions instance, String title, ChangeNotifier registry) {
    super(title, registry);
    this.owner = instance;
  }
}
