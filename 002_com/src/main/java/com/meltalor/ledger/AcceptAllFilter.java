/*
 * Accepts every allocatable item; other entity kinds keep whatever the parent filter decides.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.AllocatableItem;

final class AcceptAllFilter extends TransactionListFilter
{
	AcceptAllFilter(String label)
	{
		super(label);
	}

	@Override
	protected boolean matches(AllocatableItem item)
	{
		return true;
	}
}
