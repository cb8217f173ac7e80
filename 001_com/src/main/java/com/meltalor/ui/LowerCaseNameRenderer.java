/*
 * Sorts contacts by their first phone number in lower case, passing customersFirst on to the base
 * comparator.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactComparator;

class LowerCaseNameRenderer extends ContactComparator {

	LowerCaseNameRenderer(boolean customersFirst) {
		super(customersFirst);
	}

	@Override
	public String sortKey(Contact2 c) {
		return c.getPhone1().toLowerCase();
	}
	
}
