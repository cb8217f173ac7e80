/*
 * Matches an invoice only when its quote flag equals the quote flag of the given TextMatchFilter
 * and its notes equal the stored description exactly, case included.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.BaseInvoice;

class AccountDescriptionFilter extends ContactLinkVisitor
{
	final String description;
	final TextMatchFilter account;

	AccountDescriptionFilter(TextMatchFilter account, String description)
	{
		super();
		this.account = account;
		this.description = description;
	}

	@Override
	protected boolean matches(BaseInvoice item)
	{
		return accountMatches(item) && descriptionMatches(item);
	}

	private boolean accountMatches(BaseInvoice item)
	{
		return item.isQuote() == account.quote;
	}

	private boolean descriptionMatches(BaseInvoice item)
	{
		// Because equals is called on description, description must not be null; an invoice whose
		// notes are null simply fails to match.
		return description.equals(item.getNotes());
	}
}
