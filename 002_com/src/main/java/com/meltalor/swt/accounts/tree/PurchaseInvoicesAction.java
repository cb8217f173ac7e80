/*
 * A CommandAction whose command is the purchase transactions panel from the inherited panel's
 * context.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.ui.ImageResource;
import com.meltalor.reports.AbstractPanel;

/**
 * Supplies owner.context.getHiddenPanel() as this action's command.
 */
class PurchaseInvoicesAction extends CommandAction {
	final NavigationActions owner;

	PurchaseInvoicesAction(NavigationActions owner, String label,
			ImageResource iconDescriptor) {
		super(owner, label, iconDescriptor);
		this.owner = owner;
	}

	@Override
	public AbstractPanel getCommand() {
		// The context is read on each call rather than captured at construction.
		return panel.context.getPurchaseTransactions();
	}
}
