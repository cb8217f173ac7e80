/*
 * Observed action, labelled "Edit...", that opens the contact currently selected in the owning
 * ContactMenu's owner in a ContactEditor.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.Contact2;
import com.meltalor.actions.ObservedAction;
import com.meltalor.a.editors.ContactEditor;
import com.meltalor.util.ListenerRegistry;

class EditDocumentAction extends ObservedAction {

	final ContactMenu owner;

	EditDocumentAction(ContactMenu owner, String name, ListenerRegistry registry) {
		super(name, registry);
		this.owner = owner;
	}

	/**
	 * The editor is created over the session's contacts and opened through the
	 * ContactEditor.class entry in settings.
	 */
	protected void editDocument(Contact2 item) {
		ContactEditor editor = ContactEditor.forExisting(owner.owner.getSession()
				.getContacts(), item);
		owner.context.handlers.getHandler(ContactEditor.class).show(editor);
	}

	/**
	 * Read from the selection on each call, so the action follows changes to the selected contact.
	 */
	@Override
	protected Contact2 getTarget() {
		return owner.owner.getSelected();
	}

	@Override
	public String getDisplayName() {
		return "Edit...";
	}

	/**
	 * Cast to Contact2, because the target is handed over as a plain Object.
	 */
	@Override
	protected void applyTo(Object object) {
		editDocument((Contact2) object);
	}
}
