/*
 * New-item action whose template is the transactions view's general-transaction action, fetched
 * from the view's action map on every getTemplate call.
 */
package com.meltalor.ui;

import com.meltalor.actions.Action2;

class NewGeneralTransactionAction extends AbstractNewItemAction {

	final QuoteController menu;
	final DocumentController host;
	
	NewGeneralTransactionAction(QuoteController menu, String label,
			ImageResource bigIcon, DocumentController owner) {
		super(menu, label, bigIcon);
		this.menu = menu;
		this.host = owner;
	}

	@Override
	protected Action2 getTemplate() {
		return (Action2) host.getTransactionsView().getActions().get(ActionKey.NEW_GENERAL_TRANSACTION);
	}

}
