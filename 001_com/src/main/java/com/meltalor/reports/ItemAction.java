package com.meltalor.reports;

import com.meltalor.invoicing.Contact;
import com.meltalor.actions.ObservedAction;
import com.meltalor.util.ListenerRegistry;

/**
 * Opens the contact currently selected in the menu's owner.
 */
class ItemAction extends ObservedAction {

	final ContactMenu owner;

	ItemAction(ContactMenu owner, String name, ListenerRegistry registry) {
		this.owner = owner;
		super(name, registry);
	}

	protected void handleItem(Contact item) {
		owner.access.binder.open(item, null, null);
	}

	@Override
	protected Contact getTarget() {
		return owner.owner.getSelected();
	}

	/**
	 * Throws ClassCastException unless the object is a Contact.
	 */
	@Override
	protected void applyTo(Object object) {
		handleItem((Contact) object);
	}
}
