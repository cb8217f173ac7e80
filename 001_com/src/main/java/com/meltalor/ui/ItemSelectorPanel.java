package com.meltalor.ui;

import com.meltalor.util.ListenerRegistry;

/**
 * The VAT rate chooser of an invoice line.
 */
public class ItemSelectorPanel extends VatOptionsEditor {

	public ItemSelectorPanel(ItemAction content, ListenerRegistry changeListeners,
			AccessControl deleteActions, HandlerFactory model) {
		super(content, changeListeners, deleteActions, model);
	}

	public NamedItem getField() {
		return getOwner();
	}
}
