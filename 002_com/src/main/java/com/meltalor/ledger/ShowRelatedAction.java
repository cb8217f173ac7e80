package com.meltalor.ledger;

import com.meltalor.invoicing.PaidItem;
import com.meltalor.util.ListenerSet;

class ShowRelatedAction extends InvoiceListingBase
{
	final TransactionActions owner;

	ShowRelatedAction(TransactionActions owner, String defaultLabel, ListenerSet model)
	{
		super(owner, defaultLabel, model);
		this.owner = owner;
	}

	/**
	 * Only the contact is given; the other two arguments are always null.
	 */
	protected void showRelatedTransactions(PaidItem contact)
	{
		owner.app.related.show(contact, null, null);
	}

	@Override
	protected void onSelected(Object transaction)
	{
		showRelatedTransactions((PaidItem) transaction);
	}
}
