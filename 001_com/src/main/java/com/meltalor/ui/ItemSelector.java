package com.meltalor.ui;

import com.meltalor.account.Classification;
import com.meltalor.util.ListenerRegistry;

/**
 * The account chooser of an invoice line: an account editor whose classification follows the
 * document's side (sales or purchases).
 */
public class ItemSelector extends AccountSelectionPanel {

	public ItemSelector(ValueField content, Classification account, ListenerRegistry changeListeners,
			AccessControl deleteActions, HandlerFactory model) {
		super(content, account, changeListeners, deleteActions, model);
	}

	public ValueField getField() {
		return getOwner();
	}

	public void setClassification(Classification account) {
		setAccount(account);
	}
}
