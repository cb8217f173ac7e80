package com.meltalor.reports;

import com.meltalor.invoicing.Contact;
import com.meltalor.actions.ObservedAction;
import com.meltalor.a.editors.ContactEditor;
import com.meltalor.util.ListenerRegistry;

/**
 * Opens the contact editor for the selected contact.
 */
class EditDocumentAction extends ObservedAction {

	final ContactMenu owner;

	EditDocumentAction(ContactMenu owner, String name, ListenerRegistry registry) {
		this.owner = owner;
		super(name, registry);
	}

	/**
	 * The editor is created with the owner's contact type label and opened through the
	 * ContactEditor.class entry in settings.
	 */
	protected void editDocument(Contact item) {
		ContactEditor editor = ContactEditor.create(owner.owner.getContactType()
				.getLabel(), item);
		owner.access.settings.get(ContactEditor.class).open(editor);
	}

	@Override
	protected Contact getTarget() {
		return owner.owner.getSelected();
	}

	@Override
	public String getDisplayName() {
		return "Edit...";
	}

	@Override
	protected void applyTo(Object object) {
		editDocument((Contact) object);
	}
}
