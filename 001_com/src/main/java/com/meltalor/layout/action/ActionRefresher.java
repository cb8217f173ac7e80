/*
 * On any event, disables the action while its view has no page; otherwise the action recomputes
 * its enabled state.
 */
package com.meltalor.layout.action;

import com.meltalor.util.Listener2;

class ActionRefresher implements Listener2 {
	final ViewerAction action;

	ActionRefresher(ViewerAction action) {
		this.action = action;
	}

	public void onEvent(Object source) {
		if (action.view.getPage() == null) {
			action.setEnabled(false);
		} else {
			action.updateEnabled();
		}
	}
}
