/*
 * Navigation action that shows the host's home panel, with a fixed name, a toolbar icon, and menu
 * icons chosen by tab display and size.
 */
package com.meltalor.ui;

import com.meltalor.actions.ObservableAction;

class HomeAction extends ObservableAction {

	final QuoteController controller;
	
	HomeAction(QuoteController menu, String label, DocumentController owner) {
		super(label, owner);
		this.controller = menu;
	}

	@Override
	protected void doExecute() {
		controller.host.show(controller.host.getHomePanel()); 
	}

	@Override
	public String getName() {
		return "Home";
	}

	@Override
	public ImageResource getToolbarIcon() {
		return ImageResource.MAC_HOME;
	}

	@Override
	public ImageResource selectIcon(boolean hasTabs, boolean large) {
		if (large) {
			// Large icons switch to a disabled variant when there are no tabs; small ones appear
			// only without tabs.
			return hasTabs ? ImageResource.HOME_LARGE : ImageResource.HOME_LARGE_DISABLED; 
		}
		return hasTabs ? null : ImageResource.HOME;
	}
	
}
