package com.meltalor.ledger;

import com.meltalor.invoicing.PaidItem;

final class ActiveFilter extends TransactionListFilter
{
	ActiveFilter(String label)
	{
		super(label);
	}

	/**
	 * Matches only copied items that are not purchases.
	 */
	@Override
	public boolean matches(PaidItem invoice)
	{
        return !invoice.isPurchase() && invoice.isCopied();
	}
}
