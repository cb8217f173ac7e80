package com.meltalor.swt.accounts.tree;

import com.meltalor.ui.ImageResource;
import com.meltalor.reports.AbstractPanel;

/**
 * Supplies owner.context.getRegistry() as this action's command.
 */
class ClosedAccountGroup extends CommandAction {
	final NavigationActions owner;

	ClosedAccountGroup(NavigationActions owner, String label,
			ImageResource iconDescriptor) {
		super(owner, label, iconDescriptor);
		this.owner = owner;
	}

	@Override
	public AbstractPanel getCommand() {
		return panel.context.getCustomerMenu();
	}
}
