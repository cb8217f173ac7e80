/*
 * Selection action that creates an invoice from the selected quote or order. The selection is read
 * from the shared actions' current document and is used only when it is an ExemptItem; its
 * purchase flag picks the name and the icon. Choosing it derives an invoice request from the
 * registered TransactionEditor and shows it through the dialog registry.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ui.IconKey;
import com.meltalor.a.actions.TransactionEditor;
import com.meltalor.actions.SelectionAction;
import com.meltalor.util.EventSource;

class CopyToInvoiceAction extends SelectionAction
{
	final TransactionActions actions;

	CopyToInvoiceAction(TransactionActions actions, String label, EventSource listener)
	{
		super(label, listener);
		this.actions = actions;
	}

	@Override
	public String getName()
	{
		// With nothing selected isPurchase is false, so the sales wording is shown.
		return isPurchase() ? "Purchase Invoice For Selected Order" : "Invoice For Selected Quote";
	}
	
	protected void sendCopy(ExemptItem invoice)
	{
		final TransactionEditor editor = this.actions.findForType(TransactionEditor.class);
		final TransactionEditor request = TransactionEditor.createInvoiceFrom(editor, invoice);
		this.actions.source.dialogs.get(TransactionEditor.class).show(request);
	}

	@Override
	public boolean isEnabled()
	{
        // A null or non-ExemptItem document disables the action.
        final ExemptItem invoice = selectedTransaction();
        return invoice != null && invoice.isPurchase() == isPurchase();
	}
	
	@Override
	public IconKey getIcon()
	{
		return isPurchase()? IconKey.PURCHASE_INVOICE : IconKey.SALES_INVOICE;
	}

	@Override
    protected ExemptItem selectedTransaction()
	{
		// Any document that is not an ExemptItem yields null here.
		LedgerEntity item = this.actions.getDocument();
        return item instanceof ExemptItem ? (ExemptItem) item : null;
	}

	public boolean isPurchase()
	{
		final ExemptItem invoice = selectedTransaction();
		// False with no selection, so name and icon fall back to the sales variants.
		return invoice != null && invoice.isPurchase();
	}
	
	@Override
	public String getLabel()
	{
		return "Copy To Invoice...";
	}

	@Override
	public boolean isCreation()
	{
		return true;
	}

	@Override
    protected void onSelected(Object selection)
	{
		sendCopy((ExemptItem) selection);
	}
}
