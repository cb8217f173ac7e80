/*
 * Matches invoice transactions that carry tax and tax liability lines that are not reversed; other
 * kinds follow the parent filter.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.TaxLiabilityLine;

final class FlaggedFilter extends TransactionListFilter
{
	FlaggedFilter(String label)
	{
		super(label);
	}

	@Override
	protected boolean matches(InvoiceTransaction2 taxItem)
	{
		return taxItem.hasTax();
	}

	@Override
	protected boolean matches(TaxLiabilityLine item)
	{
		return !item.isReversed();
	}
}
