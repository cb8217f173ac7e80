package com.meltalor.ledger;

import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.PaymentStatus;

/**
 * A filter for items of one contact type that have not been copied, split by
 * whether they are fully paid.
 */
final class TypeStatusFilter extends TransactionListFilter
{
	final ContactType contactType;
	final boolean open;

	TypeStatusFilter(String label, ContactType type, boolean open)
	{
		super(label);
		this.contactType = type;
		this.open = open;
	}
	
	/**
	 * Copied items never match. With open set, only items not PAID match; otherwise only PAID
	 * ones. Any status other than PAID counts as not paid.
	 */
	@Override
	public boolean matches(Contact contact)
	{
		if (contact.getParty().getType()!= this.contactType)
		{
			return false;
		}

		final PaymentStatus status = contact.getPaymentStatus();
        boolean paid = (status == PaymentStatus.PAID);
        boolean copied = contact.isCopied();
        return !copied && (paid != this.open);
	}
}
