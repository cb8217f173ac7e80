/*
 * Action that opens a credit-allocation dialog for the selected Contact transaction. It is enabled
 * only when the parent listing action allows it and the selected total has the sign the selection
 * kind needs. Choosing it casts the selection to Contact and shows a request built from the
 * registered TransactionDialog.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.Contact;
import com.meltalor.account.Amount;
import com.meltalor.ui.IconKey;
import com.meltalor.ui.actions.PaymentDialogs;
import com.meltalor.a.actions.TransactionDialog;
import com.meltalor.util.EventSource;

class AllocateCreditAction extends InvoiceListingBase
{
	final TransactionActions actions;

	AllocateCreditAction(TransactionActions actions, String string, EventSource listener)
	{
		super(actions, string, listener);
		this.actions = actions;
	}

	/**
	 * Looks up the registered TransactionDialog, derives an allocate-credit request from it and
	 * the invoice, then shows that request through the session's dialog registry.
	 */
	protected void sendAllocation(Contact invoice)
	{
		final TransactionDialog editor = this.actions.findForType(TransactionDialog.class);
		final TransactionDialog request = PaymentDialogs.allocateCredit(editor, invoice);
		this.actions.source.dialogs.get(TransactionDialog.class).show(request);
	}

	@Override
	public boolean isEnabled()
	{
		if (!super.isEnabled())
		{
			return false;
		}

		// the required sign of the total depends on the kind of selection
		final Amount total = selectedTransaction().getTotalAmount();
		// With an invoice selected the total must be above zero, otherwise below zero, so a zero
		// total disables the action in both cases.
		return hasSelectedInvoice() ? total.isStrictlyPositive() : total.isNegative();
	}
	
	@Override
	public String getLabel()
	{
		return "Allocate Credit..."; 
	}
	
	@Override
	public IconKey getIcon()
	{
		return hasSelectedInvoice()? IconKey.ALLOCATE_SUPPLIER_CREDIT : IconKey.ALLOCATE_CUSTOMER_CREDIT;
	}

	@Override
    protected void onSelected(Object selection)
	{
		sendAllocation((Contact) selection);
	}
}
