/*
 * Action that opens a contact editor for a new contact of the owning menu's type, with labels and
 * icon derived from that type. It reports itself as always enabled.
 */
package com.meltalor.reports;

import com.meltalor.actions.Action2;
import com.meltalor.a.editors.ContactEditor;
import com.meltalor.ui.ImageResource;

class NewItemAction extends Action2 {
	final ContactMenu owner;

	NewItemAction(ContactMenu owner, String label) {
		super(label);
		this.owner = owner;
	}
	@Override
	protected void doExecute() {
		// The new editor is bound to the session's contact store and shown through the handler
		// registered for ContactEditor.
		ContactEditor item = ContactEditor.forNew(owner.getContactType(), owner.owner.getSession().getContacts(), "");
		owner.context.handlers.getHandler(ContactEditor.class).show(item);
	}
	@Override public ImageResource getIcon() {
		return ContactMenu.typeFor(owner.getContactType());
	}
	@Override public String getTooltip() {
		return "Create a new " + owner.getTypeName().toLowerCase();
	}
	@Override public String getDisplayName() {
		return "New " + owner.getTypeName() +"...";
	}
	@Override public String getStatusText() {
		return "New";
	}
	@Override public ImageResource getToolbarIcon() {
		return ImageResource.MAC_NEW;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
