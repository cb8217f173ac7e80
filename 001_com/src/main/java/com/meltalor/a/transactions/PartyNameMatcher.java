/*
 * Invoice filter that matches a document only when its party has the owner criterion's contact
 * type and its counterparty reference, lower-cased, equals the stored name.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.Document2;

class PartyNameMatcher extends InvoiceFilter {

	final String name;

	final PartyRefCriterion owner;

	PartyNameMatcher(PartyRefCriterion owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	protected boolean matchesInvoice(Document2 doc) {
		return matchesKind(doc) && matchesName(doc);
	}

	private boolean matchesKind(Document2 doc) {
		return (doc.getParty().getContactType() == owner.kind);
	}

	private boolean matchesName(Document2 doc) {
		String memo = doc.getCounterpartyReference();
		// PartyRefCriterion lower-cases the name before construction, so both sides are lower case
		// and case is ignored.
		String lower = memo.toLowerCase();
		return name.equals(lower);
	}
}
