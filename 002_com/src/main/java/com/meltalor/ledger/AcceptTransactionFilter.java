/*
 * Accepts every Contact entry; matching for other entity kinds is left to the parent filter.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.Contact;

final class AcceptTransactionFilter extends TransactionListFilter
{
	AcceptTransactionFilter(String label)
	{
		super(label);
	}

	@Override
	protected boolean matches(Contact contact)
	{
		return true;
	}
}
