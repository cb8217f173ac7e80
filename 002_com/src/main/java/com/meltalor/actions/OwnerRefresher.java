/*
 * Listener that ignores its event and re-fires the owning SelectionAction's change listeners.
 */
package com.meltalor.actions;

import com.meltalor.util.Listener2;

class OwnerRefresher implements Listener2 {
	final SelectionAction owner;

	OwnerRefresher(SelectionAction editAction) {
		owner = editAction;
	}

	@Override
	public void onEvent(Object event) {
		owner.fireChanged();
	}
}
