/*
 * Criterion that tests a document by running a new ValueMatcher over it, built with this
 * criterion's isNegated flag and the value.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;

class IdCriterion extends Criterion {

	final boolean isNegated;

	IdCriterion(String text, boolean negate) {
		super(text);
		this.isNegated = negate;
	}

	public boolean matches(DocumentBase doc, String value) {
		return new ValueMatcher(this, value).visitAll(doc);
	}

	@Override
	public boolean matches(DocumentBase doc, Object value) {
		return matches(doc, (String) value);
	}
}
