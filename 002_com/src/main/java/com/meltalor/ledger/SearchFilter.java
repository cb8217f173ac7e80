/*
 * Visitor test that matches an invoice when its contact has the filter's contact type and its
 * lower-cased description equals the search text exactly.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.BaseInvoice;

class SearchFilter extends ContactLinkVisitor
{
	final String text;
	final PartyTextFilter party;

	SearchFilter(PartyTextFilter party, String text)
	{
		this.party = party;
		this.text = text;
	}

	@Override
	protected boolean matches(BaseInvoice invoice)
	{
		return (matchesAccount(invoice) && matchesText(invoice));
	}

	private boolean matchesAccount(BaseInvoice invoice)
	{
		return (invoice.getContact().getType() == this.party.contactType);
	}

	private boolean matchesText(BaseInvoice invoice)
	{
		// Only the description is lower-cased; the search text is compared as given.
		final String desc = invoice.getDescription().toLowerCase();
		final String pref = this.text;
		return (pref.equals(desc));
	}
}
