package com.meltalor.ledger2;

import com.meltalor.invoicing.ContactRecord;

/**
 * Applies new details to a contact; ContactBook.update runs it once the new name has been checked.
 */
class ContactDetailsUpdate implements Runnable {

  final ContactBook owner;
  final Contact2 contact;
  final ContactRecord details;

  ContactDetailsUpdate(ContactBook owner, Contact2 contact, ContactRecord details) {
    this.owner = owner;
    this.contact = contact;
    this.details = details;
  }

  public void run() {
    contact.setDetails(details);
  }
}
