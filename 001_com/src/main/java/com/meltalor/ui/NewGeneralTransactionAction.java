package com.meltalor.ui;

import com.meltalor.actions.Action2;

/**
 * Menu entry that opens a new general transaction by delegating to the action registered under
 * NEW_GENERAL_TRANSACTION.
 */
class NewGeneralTransactionAction extends AbstractNewItemAction {

	final QuoteController menu;
	final DocumentController owner25;
	
	NewGeneralTransactionAction(QuoteController menu, String label,
			ImageResource bigIcon, DocumentController owner) {
		super(menu, label, bigIcon);
		this.menu = menu;
		this.owner25 = owner;
	}

	@Override
	protected Action2 getTemplate() {
		// The template is looked up on each call, not cached at construction.
		return (Action2) owner25.getTransactionsView().getActions().get(ActionKey.NEW_GENERAL_TRANSACTION);
	}

}
