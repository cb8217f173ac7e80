/*
 * Accepts every ledger entity: anyMatch returns true without visiting the entry at all.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.LedgerEntity;

final class AcceptAnyFilter extends TransactionListFilter
{
	AcceptAnyFilter(String label)
	{
		super(label);
	}

	@Override
	public boolean anyMatch(LedgerEntity item)
	{
		return true;
	}
}
