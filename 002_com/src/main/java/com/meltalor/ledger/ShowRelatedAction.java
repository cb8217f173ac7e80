/*
 * Opens the related-transactions view for the Contact chosen from the invoice listing, passing
 * null for both of the other arguments to show.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.Contact;
import com.meltalor.util.Notifier;

class ShowRelatedAction extends InvoiceListingBase
{
	final TransactionActions owner;

	ShowRelatedAction(TransactionActions owner, String defaultLabel, Notifier model)
	{
		super(owner, defaultLabel, model);
		this.owner = owner;
	}

	protected void showRelatedTransactions(Contact contact)
	{
		owner.app.related.show(contact, null, null);
	}

	@Override
	protected void onSelected(Object transaction)
	{
		// The selected object must be a Contact, or the cast throws ClassCastException.
		showRelatedTransactions((Contact) transaction);
	}
}
