package com.meltalor.layout.action;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Removes the action's refresher from the canvas once the canvas is disposed.
 */
class ActionUnregisterListener implements DisposeListener {
	final PageCanvas owner;
	final ViewerAction action;

	ActionUnregisterListener(ViewerAction action, PageCanvas owner) {
		this.action = action;
		this.owner = owner;
	}

	public void widgetDisposed(DisposeEvent e) {
		// Without this, the refresher stays registered with the canvas after the canvas is gone.
		owner.getLayoutListeners().removeListener(action.refresher);
	}
}
