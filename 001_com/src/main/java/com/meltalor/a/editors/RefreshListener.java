package com.meltalor.a.editors;

import com.meltalor.util.Listener2;

/**
 * Tells the reconcile view that the account store changed (an account renamed, a balance moved),
 * so it shows the account afresh.
 */
class RefreshListener implements Listener2 {

	final ReconcileController owner;

	RefreshListener(ReconcileController owner) {
		this.owner = owner;
	}

	public void onEvent(Object value) {
		owner.listeners.fireEmpty();
	}
}
