/*
 * On any edit in a contact text field, builds a complete new ContactRecord from every field, hands
 * it to the model with applyDetails and then reloads the whole dialog from the model, so derived
 * state such as the balance, the VAT controls and the message follows each modification.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.invoicing.ContactRecord;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ContactModifyListener implements ModifyListener {

    final ContactDialog owner;

    ContactModifyListener(ContactDialog owner) {
        this.owner = owner;
    }

    public void modifyText(ModifyEvent e) {
        ContactRecord details = new ContactRecord();
        details.name = owner.nameText.getText();
        // The type is copied from the model, not from any widget, so edits never change it.
        details.type = owner.model.getContactType();
        details.phone1 = owner.phone1Text.getText();
        details.phone2 = owner.phone2Text.getText();
        details.fax = owner.faxText.getText();
        details.email = owner.emailText.getText();
        details.website = owner.websiteText.getText();
        details.salutation = owner.salutationText.getText();
        details.contactName = owner.contactText.getText();
        details.notes = owner.notesText.getText();
        details.billToAddress = owner.billToText.getText();
        details.shipToAddress = owner.shipToText.getText();
        owner.model.applyDetails(details);
        // now refresh
        owner.loadData();
    }
}
