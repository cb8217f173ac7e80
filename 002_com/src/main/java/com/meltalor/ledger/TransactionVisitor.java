/*
 * Base matcher: anyMatch lets the entry accept a FlagVisitor that can set a one-slot result array,
 * which starts false, so an entry left unflagged does not match. Each per-kind matches overload
 * returns false here, and filters override the kinds they accept.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.AllocatableItem;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.JournalEntry;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.TaxLiabilityLine;

public class TransactionVisitor
{
    public boolean anyMatch(LedgerEntity entry)
	{
		final boolean[] result = new boolean[] { false };
		entry.accept(new FlagVisitor(this, result));
		return result[0];
	}
	
    protected boolean matches(JournalEntry invoiceItem)
	{
		return false;
	}

    protected boolean matches(InvoiceTransaction2 invoiceItem)
	{
		return false;
	}

	protected boolean matches(CreditNoteLine invoiceItem)
	{
		return false;
	}

	protected boolean matches(AllocatableItem invoiceItem)
	{
		return false;
	}

	protected boolean matches(Contact invoiceItem)
	{
		return false;
	}

	protected boolean matches(TaxLiabilityLine invoiceItem)
	{
		return false;
	}

	protected boolean matches(ExemptItem invoiceItem)
	{
		return false;
	}
}
