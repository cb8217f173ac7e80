/*
 * Read-only view of one contact for display. It derives an icon from the contact type and formats
 * the balance, and every other call passes through to the contact.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;

public class ItemPresenter {

	final Contact2 item;

	public ItemPresenter(Contact2 item) {
		this.item = item;
	}

	public ImageResource getIcon() {
		// The icon is chosen only for CUSTOMER and SUPPLIER; any other contact type falls through
		// to the exception below.
		switch (item.getContactType()) {
		case CUSTOMER:
			return ImageResource.CUSTOMER;
		case SUPPLIER:
			return ImageResource.SUPPLIER;
		}

		throw new RuntimeException("Unknown type: " + item.getContactType());
	}

	public String getTitle() {
		return item.getName();
	}

	public String getPhone() {
		return item.getPhone1();
	}

	public String getAmountText() {
		// The contact type's supplier flag is passed to the money formatter together with the
		// balance.
		return Formats.formatMoney(item.getBalance(), item.getContactType().supplier);
	}

	public String getContactName() {
		return item.getContactName();
	}

	public String getEmail() {
		return item.getEmail();
	}
}
