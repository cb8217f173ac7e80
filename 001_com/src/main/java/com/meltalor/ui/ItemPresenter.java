package com.meltalor.ui;

import com.meltalor.invoicing.Contact;

public class ItemPresenter {

	final Contact item;

	public ItemPresenter(Contact item) {
		this.item = item;
	}

	public ImageResource getIcon() {
		// Only CUSTOMER and SUPPLIER have icons. Any other type throws a RuntimeException.
		switch (item.getType()) {
		case CUSTOMER:
			return ImageResource.CUSTOMER;
		case SUPPLIER:
			return ImageResource.SUPPLIER;
		}

		throw new RuntimeException("Unknown type: " + item.getType());
	}

	public String getTitle() {
		return item.getDisplayName();
	}

	public String getSubtitle() {
		return item.getTitle();
	}

	public String getAmountText() {
		// The contact type's supplier flag is passed to formatMoney along with the balance.
		return Formats.formatMoney(item.getBalance(), item.getType().supplier);
	}

	public String getDescription() {
		return item.getEmail();
	}

	public String getNotes() {
		return item.getNotes();
	}
}
