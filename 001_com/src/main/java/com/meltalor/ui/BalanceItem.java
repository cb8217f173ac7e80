/*
 * List entry for a contact whose displayed code is its current balance.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;

class BalanceItem extends NamedEntry {

	final Contact2 contact;
	final ContactType contactType;

	BalanceItem(String id, String code, ImageResource icon, Contact2 contact, ContactType contactType) {
		super(id, code, icon);

		this.contact = contact;
		this.contactType = contactType;
	}

	@Override
	public String getCode() {
		// Ignores the code given to the constructor; the balance is formatted on every call, so it
		// stays current.
		return "Balance: " + Formats.formatMoney(contact.getBalance(), contactType.supplier);
	}
}
