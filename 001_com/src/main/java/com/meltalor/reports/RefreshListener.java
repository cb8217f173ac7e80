package com.meltalor.reports;

import com.meltalor.util.Listener2;

class RefreshListener implements Listener2 {
	final HomePanel panel;

	RefreshListener(HomePanel panel) {
		this.panel = panel;
	}
	/**
	 * The event payload is ignored, and any event fires the panel's updates.
	 */
	public void onEvent(Object ignored) {
		panel.updates.fireEmpty();
	}
}
