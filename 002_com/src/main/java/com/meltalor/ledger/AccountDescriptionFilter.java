package com.meltalor.ledger;

import com.meltalor.invoicing.Document2;

/**
 * Matches an invoice only when its quote flag equals the account's and its notes equal the
 * description.
 */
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
	protected boolean matches(Document2 item)
	{
		return accountMatches(item) && descriptionMatches(item);
	}

	private boolean accountMatches(Document2 item)
	{
		return item.isQuote() == account.quote;
	}

	private boolean descriptionMatches(Document2 item)
	{
		// Exact, case-sensitive comparison; a null description throws NullPointerException.
		return description.equals(item.getNotes());
	}
}
