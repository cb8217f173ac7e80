package com.meltalor.ledger;

import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.ExemptItem;

final class UnvoidedFilter extends TransactionListFilter
{
	UnvoidedFilter(String label)
	{
		super(label);
	}

	/**
	 * Contacts match only when they are not purchases.
	 */
	@Override
	public boolean matches(PaidItem contact)
	{
        return !contact.isPurchase();
	}
	
	/**
	 * Exempt items follow the same rule as contacts.
	 */
	@Override
	protected boolean matches(ExemptItem item)
	{
		return !item.isPurchase();
	}
}
