/*
 * Contact entry whose createItem returns the action stored under NEW_CONTACT in the application
 * context's contact actions, cast to BaseAction.
 */
package com.meltalor.ui;

import com.meltalor.actions.BaseAction;

class NewContactAction extends AbstractAccountItem
{
	final MainActions context;
	final AppContext owner;

	NewContactAction(MainActions context, String name, IconKey icon, AppContext owner)
	{
		super(context, name, icon);
		this.context = context;
		this.owner   = owner;
	}

	@Override
	protected BaseAction createItem()
	{
		return (BaseAction) owner.getContactActions().getActions().get(ActionCommand.NEW_CONTACT);
	}
}
