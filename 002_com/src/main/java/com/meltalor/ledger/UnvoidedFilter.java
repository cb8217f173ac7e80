/*
 * Matches Contact entries and exempt items that are not purchases; other kinds follow the parent
 * filter.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.ExemptItem;

final class UnvoidedFilter extends TransactionListFilter
{
	UnvoidedFilter(String label)
	{
		super(label);
	}

	@Override
	public boolean matches(Contact contact)
	{
        return !contact.isPurchase();
	}
	
	@Override
	protected boolean matches(ExemptItem item)
	{
		return !item.isPurchase();
	}
}
