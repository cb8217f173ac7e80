/*
 * Listener that ignores its event and re-fires the owning DelegatingAction's change listeners.
 */
package com.meltalor.actions;

import com.meltalor.util.Listener2;

class DelegateRefresher implements Listener2 {
	final DelegatingAction owner;

	DelegateRefresher(DelegatingAction delegatingAction) {
		owner = delegatingAction;
	}

	@Override
	public void onEvent(Object event) {
		owner.fireChanged();
	}
}
