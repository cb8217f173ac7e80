/*
 * Switches one action between paying an invoice and receiving a payment, depending on whether the
 * current selection holds an invoice. When chosen, it opens the transaction dialog for the
 * selected contact.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.Contact;
import com.meltalor.account.Amount;
import com.meltalor.ui.IconKey;
import com.meltalor.ui.dialogs.DialogFactory;
import com.meltalor.a.actions.TransactionDialog;
import com.meltalor.util.Notifier;

class PaymentForSelectedInvoiceAction extends InvoiceListingBase
{
	final TransactionActions owner;

	PaymentForSelectedInvoiceAction(TransactionActions owner, String defaultLabel, Notifier model)
	{
		super(owner, defaultLabel, model);
		this.owner = owner;
	}

	protected void openPaymentEditor(Contact contact)
	{
		// The dialog is built from the registry the owner finds for TransactionDialog, then opened
		// through the app's dialog manager for the same type.
		TransactionDialog window = DialogFactory.create(owner.findForType(TransactionDialog.class), contact);
		owner.app.dialogs.forType(TransactionDialog.class).open(window);
	}

	@Override
	public boolean isEnabled()
	{
		if (! super.isEnabled())
			return false;

		Amount money = selectedTransaction().getMoney();
		// With an invoice selected, the action needs a negative amount; otherwise it needs a
		// strictly positive one, so a zero amount disables it either way.
		return hasSelectedInvoice() ? money.isNegative()
				: money.isStrictlyPositive();
	}

	@Override
	public String getLabel()
	{
		return hasSelectedInvoice() ? "Pay Invoice..." : "Receive Payment...";
	}

	@Override
	public IconKey getIcon()
	{
		return hasSelectedInvoice() ? IconKey.PAY_INVOICE : IconKey.RECEIVE_PAYMENT;
	}

	@Override
	public IconKey getLargeIcon()
	{
		return hasSelectedInvoice() ? IconKey.PAY_INVOICE_LARGE : IconKey.RECEIVE_PAYMENT_LARGE;
	}

	@Override
	protected void onSelected(Object contact)
	{
		// The selected object must be a Contact; anything else fails the cast with
		// ClassCastException.
		openPaymentEditor((Contact) contact);
	}
}
