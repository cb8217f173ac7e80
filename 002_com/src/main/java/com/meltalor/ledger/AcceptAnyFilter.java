package com.meltalor.ledger;

import com.meltalor.invoicing.DocumentBase;

final class AcceptAnyFilter extends TransactionListFilter
{
	AcceptAnyFilter(String label)
	{
		super(label);
	}

	/**
	 * Skips per-type dispatch entirely, so every ledger entity matches whatever its type.
	 */
	@Override
	public boolean anyMatch(DocumentBase item)
	{
		return true;
	}
}
