/*
 * Invoice filter matching documents whose customer reference equals the value exactly and whose
 * draft flag equals the owning criterion's isNegated flag.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.Document2;

class ValueMatcher extends InvoiceFilter {

	final String value;

	final IdCriterion owner;

	ValueMatcher(IdCriterion owner, String value) {
		this.owner = owner;
		this.value = value;
	}

	@Override
	protected boolean matchesInvoice(Document2 doc) {
		return matchesDraft(doc) && matchesReference(doc);
	}

	private boolean matchesDraft(Document2 doc) {
		// With isNegated false only non-draft documents match; with true only drafts match.
		return doc.isDraft() == owner.isNegated;
	}

	private boolean matchesReference(Document2 doc) {
		return value.equals(doc.getCustomerReference());
	}
}
