/*
 * Action that builds an item filter for NewItemRequest from the current document, wraps it in a
 * new request and passes it straight to the callback registered for NewItemRequest in the dialog
 * context.
 */
package com.meltalor.ui;

import com.meltalor.actions.ObservableAction;
import com.meltalor.ui.dialogs.NewItemRequest;

class NewItemAction extends ObservableAction
{
	final MainActions owner;

	NewItemAction(MainActions owner, String id, DocumentController context)
	{
		super(id, context);
		this.owner = owner;
	}

	@Override
	protected void execute()
	{
		final ItemFilter v = owner.context.getDialogContext().createFilter(owner.context.getDocument(), NewItemRequest.class);

		final NewItemRequest n = new NewItemRequest(v);

		owner.context.getDialogContext().callbacks.get(NewItemRequest.class).onResult(n);
	}
}
