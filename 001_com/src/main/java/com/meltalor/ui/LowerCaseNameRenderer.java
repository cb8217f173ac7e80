package com.meltalor.ui;

import com.meltalor.invoicing.Contact;
import com.meltalor.invoicing.ContactComparator;

/**
 * Sorts contacts by title, ignoring case.
 */
class LowerCaseNameRenderer extends ContactComparator {

	LowerCaseNameRenderer(boolean customersFirst) {
		super(customersFirst);
	}

	@Override
	public String sortKey(Contact c) {
		// toLowerCase uses the default locale, so ordering of some letters can vary between
		// locales.
		return c.getTitle().toLowerCase();
	}
	
}
