/*
 * Matches Contact entries that are not purchases and have been copied; other entity kinds follow
 * the parent filter.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.Contact;

final class ActiveFilter extends TransactionListFilter
{
	ActiveFilter(String label)
	{
		super(label);
	}

	@Override
	public boolean matches(Contact invoice)
	{
        return !invoice.isPurchase() && invoice.isCopied();
	}
}
