/*
 * Selection action that opens the contact form for the selected contact: it looks up the stored
 * value under the registry's key, wraps it with the contact in a ContactForm and hands that to the
 * handler registered for ContactForm.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.Contact2;
import com.meltalor.actions.SelectionAction;
import com.meltalor.ui.forms.ContactForm;
import com.meltalor.util.EventSource;

class EditInvoiceItem extends SelectionAction {

  final ContactActions actions;

  EditInvoiceItem(ContactActions actions, String text, EventSource selectionChanged) {
    super(text, selectionChanged);
    this.actions = actions;
  }

  protected void editInvoice(Contact2 contact) {
    ContactForm data = ContactForm.of(actions.app.lookup(actions.registry.getKey(), ContactForm.class), contact);
    actions.app.viewRegistry.getHandler(ContactForm.class).onResult(data);
  }

  @Override
  protected Contact2 selectedTransaction() {
    return actions.registry.getSelectedContact();
  }

  @Override
  public String getLabel() {
    return "Edit...";
  }

  @Override
  protected void onSelected(Object item) {
    // The cast assumes the item passed in is a Contact2.
    editInvoice((Contact2) item);
  }
}
