/*
 * Complement of FlaggedFilter for its two kinds: invoice transactions without tax and reversed tax
 * liability lines match.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.TaxLiabilityLine;

final class UnflaggedFilter extends TransactionListFilter
{
	UnflaggedFilter(String label)
	{
		super(label);
	}

	@Override
	protected boolean matches(InvoiceTransaction2 taxItem)
	{
		return !taxItem.hasTax();
	}

	@Override
	protected boolean matches(TaxLiabilityLine item)
	{
		return item.isReversed();
	}
}
