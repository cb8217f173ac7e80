package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;

class StringMatchFilter extends Criterion {
	StringMatchFilter(String label) {
		super(label);
	}

	public boolean matches(DocumentBase document, String value) {
		return new MemoMatcher2(this, value).visitAll(document);
	}

	/**
	 * The value must be a String, else ClassCastException. Each call builds a new MemoMatcher2.
	 */
	@Override
	public boolean matches(DocumentBase document, Object value) {
		return matches(document, (String) value);
	}
}
