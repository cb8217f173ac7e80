package com.meltalor.ledger;

import com.meltalor.invoicing.PaidItem;
import com.meltalor.account.Amount;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.actions.PaymentDialogs;
import com.meltalor.a.actions.TransactionDialog;
import com.meltalor.util.ListenerRegistry;

class AllocateCreditAction extends InvoiceListingBase
{
	final TransactionActions actions;

	AllocateCreditAction(TransactionActions actions, String string, ListenerRegistry listener)
	{
		super(actions, string, listener);
		this.actions = actions;
	}

	/**
	 * Builds the request from the open transaction dialog and shows it in that dialog type.
	 */
	protected void sendAllocation(PaidItem invoice)
	{
		final TransactionDialog editor = this.actions.findForType(TransactionDialog.class);
		final TransactionDialog request = PaymentDialogs.allocateCredit(editor, invoice);
		this.actions.source.dialogs.get(TransactionDialog.class).show(request);
	}

	/**
	 * Enabled only when the base check passes. With an invoice selected the total must be
	 * positive, otherwise negative. A zero total never enables it.
	 */
	@Override
	public boolean isEnabled()
	{
		if (!super.isEnabled())
		{
			return false;
		}

		// the required sign of the total depends on the kind of selection
		final Amount total = selectedTransaction().getTotalAmount();
		return hasSelectedInvoice() ? total.isStrictlyPositive() : total.isNegative();
	}
	
	@Override
	public String getLabel()
	{
		return "Allocate Credit..."; 
	}
	
	/**
	 * The icon follows the selection: supplier credit with an invoice selected, customer credit
	 * otherwise.
	 */
	@Override
	public ImageResource getIcon()
	{
		return hasSelectedInvoice()? ImageResource.PURCHASE_CREDIT_ALLOCATION : ImageResource.CREDIT_ALLOCATION;
	}

	/**
	 * The selection must be a Contact.
	 */
	@Override
    protected void onSelected(Object selection)
	{
		sendAllocation((PaidItem) selection);
	}
}
