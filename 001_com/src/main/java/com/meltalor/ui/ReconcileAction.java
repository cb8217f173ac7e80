/*
 * New-item action whose template is the home panel's reconcile action, looked up in the panel's
 * action map on every getTemplate call.
 */
package com.meltalor.ui;

import com.meltalor.actions.Action2;

class ReconcileAction extends AbstractNewItemAction {

	final DocumentController host;
	final QuoteController controller;

	ReconcileAction(QuoteController menu, String label, ImageResource bigIcon,
			DocumentController owner) {
		super(menu, label, bigIcon);
		this.controller = menu;
		this.host = owner;
	}

	@Override
	protected Action2 getTemplate() {
		return (Action2) host.getHomePanel().getActions().get(ActionKey.RECONCILE);
	}

}
