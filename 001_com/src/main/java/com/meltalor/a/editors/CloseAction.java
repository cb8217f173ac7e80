/*
 * Action that pastes a line into the owning InvoiceEditor. It is available only while the static
 * InvoiceEditor.lineClipboard is non-null.
 */
package com.meltalor.a.editors;

import com.meltalor.actions.Action2;
import com.meltalor.ui.ImageResource;

class CloseAction extends Action2
{
	final InvoiceEditor owner;

	CloseAction(InvoiceEditor owner, String name)
	{
		super(name);
		this.owner = owner;
	}

	@Override
	protected void doExecute(){
		owner.pasteLine();
	}

	@Override
	public boolean isAvailable(){
		return InvoiceEditor.lineClipboard != null;
	}

	@Override
	public ImageResource getIcon(){
		return ImageResource.PASTE;
	}
}
