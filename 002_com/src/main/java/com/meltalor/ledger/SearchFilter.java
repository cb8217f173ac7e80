package com.meltalor.ledger;

import com.meltalor.invoicing.Document2;

class SearchFilter extends ContactLinkVisitor
{
	final String text;
	final PartyTextFilter party;

	SearchFilter(PartyTextFilter party, String text)
	{
		this.party = party;
		this.text = text;
	}

	/**
	 * Both the contact type and the description must match.
	 */
	@Override
	protected boolean matches(Document2 invoice)
	{
		return (matchesAccount(invoice) && matchesText(invoice));
	}

	private boolean matchesAccount(Document2 invoice)
	{
		return (invoice.getContact().getType() == this.party.contactType);
	}

	/**
	 * Only the description is lower-cased, so the text matches only when it equals the whole
	 * lower-cased description.
	 */
	private boolean matchesText(Document2 invoice)
	{
		final String desc = invoice.getDescription().toLowerCase();
		final String pref = this.text;
		return (pref.equals(desc));
	}
}
