/*
 * Observed action that deletes the contact selected in the owning ContactMenu's owner, passing the
 * menu's dialogs and the session's contacts to DeleteActions.confirmDeleteContact. It uses the
 * same delete icons and accelerator as the account delete action.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ui.DeleteActions;
import com.meltalor.ui.ImageResource;
import com.meltalor.actions.ObservedAction;
import com.meltalor.util.ListenerRegistry;

class DeleteItemAction extends ObservedAction {

	final ContactMenu owner;

	DeleteItemAction(ContactMenu owner, String name, ListenerRegistry registry) {
		super(name, registry);
		this.owner = owner;
	}

	protected void deleteItem(Contact2 item) {
		DeleteActions.confirmDeleteContact(owner.context.dialogs, item,
				owner.owner.getSession().getContacts());
	}

	/**
	 * The menu's type name is lower-cased, so a type name of "Customer" gives "Delete the selected
	 * customer".
	 */
	@Override
	public String getTooltip() {
		return "Delete the selected " + owner.getTypeName().toLowerCase();
	}

	@Override
	protected Contact2 getTarget() {
		return owner.owner.getSelected();
	}

	@Override
	public ImageResource getIcon() {
		return ImageResource.DELETE;
	}

	@Override
	public ImageResource getToolbarIcon() {
		return ImageResource.MAC_DELETE;
	}

	@Override
	public ImageResource getDisabledIcon() {
		return ImageResource.DELETE_DISABLED;
	}

	@Override
	public int getAccelerator() {
		return 262271;
	}

	@Override
	protected void applyTo(Object object) {
		deleteItem((Contact2) object);
	}
}
