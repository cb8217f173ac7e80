/*
 * A CommandAction whose command is the activity menu from the inherited panel's context.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.ui.ImageResource;
import com.meltalor.reports.AbstractPanel;

/**
 * Supplies owner.context.getContactType() as this action's command; index goes to CommandAction.
 */
class UserActivityAction extends CommandAction {
	final NavigationActions owner;

	UserActivityAction(NavigationActions owner, String label, int index,
			ImageResource iconDescriptor) {
		// The index goes only to the four-argument CommandAction constructor; this class keeps
		// just the owner.
		super(owner, label, index, iconDescriptor);
		this.owner = owner;
	}

	@Override
	public AbstractPanel getCommand() {
		return panel.context.getActivityMenu();
	}
}
