/*
 * Pairs a criterion with a value and tests documents against it. When matchesAll is set, the
 * criterion is skipped and every document passes.
 */
package com.meltalor.a.transactions;

import org.apache.commons.lang.Validate;

import com.meltalor.invoicing.DocumentBase;

/**
 * A criterion with its value; matches every document when matchesAll is set.
 *
 */
public final class Condition {

	private final Criterion criterion;
	
	final Object value;
	
	/**
	 * ANY has a null value and Criterion.NONE, but its matchesAll flag means the criterion is
	 * never called.
	 */
	public static final Condition ANY = new Condition(
			Criterion.NONE, null, true);

	private final boolean matchesAll;
	
	public Condition(Criterion criterion, Object value, boolean matchesAll) {
		// Only the criterion must be non-null; value may be null.
		Validate.notNull(criterion);
		this.value = value;
		this.criterion = criterion;
		this.matchesAll = matchesAll;
	}
	
	public boolean matches(DocumentBase doc) {
		if(matchesAll) return true;
		return criterion.matches(doc, value);
	}
}
