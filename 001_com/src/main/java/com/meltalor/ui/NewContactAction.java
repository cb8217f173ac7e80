package com.meltalor.ui;

import com.meltalor.actions.Action2;

class NewContactAction extends AbstractNewItemAction {

	final DocumentController host;
	final QuoteController frame;

	NewContactAction(QuoteController frame, String text, ImageResource icon, DocumentController host) {
		super(frame, text, icon);

		this.frame = frame;
		this.host = host;
	}

	@Override
	protected Action2 getTemplate() {
		// The template is looked up from getSupplierMenu() on every call, under NEW_CONTACT.
		return (Action2) host.getSupplierMenu().getActions().get(ActionKey.NEW_CONTACT);
	}
}
