/*
 * Action that starts a new invoice using the transactions view's own new-invoice action as its
 * template.
 */
package com.meltalor.ui;

import com.meltalor.actions.Action2;

class NewInvoiceAction extends AbstractNewItemAction {

	final DocumentController host;
	final QuoteController frame;

	NewInvoiceAction(QuoteController frame, String text, ImageResource icon, DocumentController host) {
		super(frame, text, icon);

		this.frame = frame;
		this.host = host;
	}

	@Override
	protected Action2 getTemplate() {
		// The template is fetched from the view on every call, not stored.
		return (Action2) host.getTransactionsView().getActions().get(ActionKey.NEW_INVOICE);
	}
}
