/*
 * Matches invoice transactions with an attachment and Contact entries with a transaction
 * attachment; a null attachment means no match.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.InvoiceTransaction2;

final class HasReferenceFilter extends TransactionListFilter
{
	HasReferenceFilter(String label)
	{
		super(label);
	}

	@Override
	protected boolean matches(InvoiceTransaction2 invoiceTransaction2)
	{
		return invoiceTransaction2.getAttachment()!= null;
	}

	@Override
	protected boolean matches(Contact invoiceItem)
	{
		return invoiceItem.getTransactionAttachment()!= null;
	}
}
