package com.meltalor.ui;

import com.meltalor.actions.Action2;

class NewVatReturnAction extends AbstractNewItemAction {

	final DocumentController host;
	final QuoteController frame;

	NewVatReturnAction(QuoteController frame, String text, ImageResource icon, DocumentController host) {
		super(frame, text, icon);

		this.frame = frame;
		this.host = host;
	}

	@Override
	protected Action2 getTemplate() {
		// The template is looked up from getHomePanel() on every call, under NEW_VAT_RETURN.
		return (Action2) host.getHomePanel().getActions().get(ActionKey.NEW_VAT_RETURN);
	}
}
