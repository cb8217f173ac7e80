/*
 * Sorts contacts by contact name without regard to case.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactComparator;

class LowerCaseFormatter extends ContactComparator {

	LowerCaseFormatter(boolean ascending) {
		super(ascending);
	}

	@Override
	public String sortKey(Contact2 item) {
		// Lower-casing makes "Bob" and "bob" give the same key. A null contact name would throw
		// here.
		return item.getContactName().toLowerCase();
	}
}
