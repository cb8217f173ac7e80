package com.meltalor.ledger;

import com.meltalor.ledger2.Contact;
import com.meltalor.account.Amount;
import com.meltalor.ui.IconKey;
import com.meltalor.ui.actions.PaymentDialogs;
import com.meltalor.a.actions.TransactionDialog;
import com.meltalor.util.EventSource;

class RefundAction extends InvoiceListingBase
{
	final TransactionActions actions;

	RefundAction(TransactionActions actions, String name, EventSource listener)
	{
		super(actions, name, listener);
		this.actions = actions;
	}

	/**
	 * Builds the refund from the open transaction dialog and shows it in that dialog type.
	 */
	protected void sendRefund(Contact invoice)
	{
		final TransactionDialog editor = this.actions.findForType(TransactionDialog.class);
		final TransactionDialog request = PaymentDialogs.refund(editor, invoice);
		this.actions.source.dialogs.get(TransactionDialog.class).show(request);
	}

	/**
	 * With an invoice selected, a positive total enables it; otherwise a negative one does. A zero
	 * total never does, and the base check must pass first.
	 */
	@Override
	public boolean isEnabled()
	{
		if (!super.isEnabled())
		{
			return false;
		}
        
		final Amount total = selectedTransaction().getTotalAmount();
		return hasSelectedInvoice() ? total.isStrictlyPositive() : total.isNegative();
	}
	
	/**
	 * Receive with an invoice selected, pay otherwise; the icons follow the same choice.
	 */
	@Override
	public String getLabel()
	{
		return hasSelectedInvoice() ? "Receive Refund..." : "Pay Refund...";
	}
	
	@Override
	public IconKey getIcon()
	{
		return hasSelectedInvoice()? IconKey.RECEIVE_REFUND : IconKey.PAY_REFUND;
	}
	
	@Override
	public IconKey getLargeIcon()
	{
		return hasSelectedInvoice()? IconKey.RECEIVE_REFUND_LARGE : IconKey.PAY_REFUND_LARGE;
	}

	/**
	 * The selection must be a Contact.
	 */
	@Override
    protected void onSelected(Object selection)
	{
		sendRefund((Contact) selection);
	}
}
