package com.meltalor.ui;

import com.meltalor.invoicing.Contact;
import com.meltalor.invoicing.ContactType;

class BalanceItem extends NamedEntry {

	final Contact item;
	final ContactType account;

	BalanceItem(String id, String code, ImageResource icon, Contact item, ContactType account) {
		super(id, code, icon);

		this.item = item;
		this.account = account;
	}

	@Override
	public String getCode() {
		// Shows the live balance. The code passed to the constructor is not used here.
		return "Balance: " + Formats.formatMoney(item.getBalance(), account.supplier);
	}
}
