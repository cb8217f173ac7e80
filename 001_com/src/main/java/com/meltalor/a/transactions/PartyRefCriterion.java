/*
 * Criterion matching documents of one contact type whose counterparty reference equals the value,
 * ignoring case, by running a PartyNameMatcher.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.DocumentBase;

class PartyRefCriterion extends Criterion {

	final ContactType kind;

	PartyRefCriterion(String name, ContactType kind) {
		super(name);
		this.kind = kind;
	}

	public boolean matches(DocumentBase doc, String value) {
		// Lower-cased here so PartyNameMatcher can compare with equals against its lower-cased
		// reference.
		String lower = value.toLowerCase();
		return new PartyNameMatcher(this, lower).visitAll(doc);
	}

	@Override
	public boolean matches(DocumentBase doc, Object value) {
		return matches(doc, (String) value);
	}
}
