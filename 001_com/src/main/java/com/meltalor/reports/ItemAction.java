/*
 * Observed action that takes the contact selected in the owning ContactMenu's owner and hands it
 * to the context database's onPartyChanged, with null for both remaining arguments.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.Contact2;
import com.meltalor.actions.ObservedAction;
import com.meltalor.util.ListenerRegistry;

class ItemAction extends ObservedAction {

	final ContactMenu owner;

	ItemAction(ContactMenu owner, String name, ListenerRegistry registry) {
		super(name, registry);
		this.owner = owner;
	}

	protected void handleItem(Contact2 item) {
		owner.context.database.onPartyChanged(item, null, null);
	}

	@Override
	protected Contact2 getTarget() {
		return owner.owner.getSelected();
	}

	@Override
	protected void applyTo(Object object) {
		handleItem((Contact2) object);
	}
}
