package com.meltalor.ui;

import com.meltalor.invoicing.Contact;
import com.meltalor.invoicing.ContactComparator;

class LowerCaseFormatter extends ContactComparator {

	LowerCaseFormatter(boolean ascending) {
		super(ascending);
	}

	@Override
	public String sortKey(Contact item) {
		// Sorts by email ignoring case. A contact with a null email throws a NullPointerException
		// here.
		return item.getEmail().toLowerCase();
	}
}
