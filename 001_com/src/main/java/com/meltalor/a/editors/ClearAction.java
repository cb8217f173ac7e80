/*
 * Menu and toolbar action bound to one InvoiceEditor: it shows the delete icon, is offered while a
 * line is selected, and hands the deletion itself to the editor.
 */
package com.meltalor.a.editors;

import com.meltalor.actions.Action2;
import com.meltalor.ui.ImageResource;

/**
 * Deletes the selected line of the owning InvoiceEditor.
 */
class ClearAction extends Action2 {
	final InvoiceEditor owner;

	ClearAction(InvoiceEditor owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	protected void doExecute() {
		owner.deleteLine();
	}

	@Override
	public boolean isAvailable() {
		// Availability is read from the editor's field on each call.
		return owner.selectedLine != null;
	}

	@Override
	public ImageResource getIcon() {
		return ImageResource.DELETE;
	}
}
