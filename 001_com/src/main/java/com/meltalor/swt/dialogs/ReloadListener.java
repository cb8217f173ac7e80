/*
 * Listener that ignores the event's payload and asks its ReconcileWindow to update its title.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class ReloadListener implements Listener2 {
	ReloadListener(final ReconcileWindow value) {
		owner = value;
	}
	public void onEvent(Object event) {
		owner.updateTitle();		
	}
	final ReconcileWindow owner;
}
