package com.meltalor.ledger;

import com.meltalor.ledger2.AllocatableItem;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Bill;

/**
 * Base for filters. Every typed matches returns false, so a subclass overrides only the types it
 * accepts.
 */
public class TransactionVisitor
{
    /**
     * The visitor writes into the one-element array. The result stays false when no override
     * accepts the entry's type.
     */
    public boolean anyMatch(DocumentBase entry)
	{
		final boolean[] result = new boolean[] { false };
		entry.accept(new FlagVisitor(this, result));
		return result[0];
	}
	
    protected boolean matches(YearEndAdjustment invoiceItem)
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

	protected boolean matches(PaidItem invoiceItem)
	{
		return false;
	}

	protected boolean matches(Bill invoiceItem)
	{
		return false;
	}

	protected boolean matches(ExemptItem invoiceItem)
	{
		return false;
	}
}
