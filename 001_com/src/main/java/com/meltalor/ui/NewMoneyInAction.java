/*
 * Action that starts a new money-in entry, with the transactions view's matching action as its
 * template.
 */
package com.meltalor.ui;

import com.meltalor.actions.Action2;

class NewMoneyInAction extends AbstractNewItemAction {

	final DocumentController host;
	final QuoteController frame;

	NewMoneyInAction(QuoteController frame, String text, ImageResource icon, DocumentController host) {
		super(frame, text, icon);

		this.frame = frame;
		this.host = host;
	}

	@Override
	protected Action2 getTemplate() {
		// The template is looked up fresh on every call; the cast fails unless the stored entry is
		// an Action2.
		return (Action2) host.getTransactionsView().getActions().get(ActionKey.NEW_MONEY_IN);
	}
}
