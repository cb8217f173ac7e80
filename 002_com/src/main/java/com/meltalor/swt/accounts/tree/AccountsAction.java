/*
 * A CommandAction whose command is the accounts menu from the inherited panel's context.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.ui.ImageResource;
import com.meltalor.reports.AbstractPanel;

/**
 * Supplies owner.context.getQuaternaryPanel() as this action's command.
 */
class AccountsAction extends CommandAction {
	final NavigationActions owner;

	AccountsAction(NavigationActions owner, String label,
			ImageResource iconDescriptor) {
		super(owner, label, iconDescriptor);
		this.owner = owner;
	}

	@Override
	public AbstractPanel getCommand() {
		// The context is read on each call rather than captured at construction.
		return panel.context.getAccountsMenu();
	}
}
