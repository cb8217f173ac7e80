/*
 * Adapts the owning payment editor's account-field check to Provider, so each getRoot call runs
 * that validation again.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.Provider;
import com.meltalor.ui.StatusMessage;

class BoundAccountProvider implements Provider {

	final PaymentEditor owner;

	BoundAccountProvider(PaymentEditor owner) {
		this.owner = owner;
	}

	public StatusMessage getRoot() {
		return owner.validateAccountField();
	}
}
