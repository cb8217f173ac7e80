/*
 * Account entry whose createItem returns the action stored under NEW_ACCOUNT in the document
 * controller's account actions, cast to BaseAction.
 */
package com.meltalor.ui;

import com.meltalor.actions.BaseAction;

class NewAccountAction extends AbstractAccountItem
{
	final MainActions context;
	final DocumentController owner;

	NewAccountAction(MainActions context, String name, ImageResource icon, DocumentController owner)
	{
		super(context, name, icon);
		this.context = context;
		this.owner = owner;
	}

	@Override
	protected BaseAction createItem()
	{
		return (BaseAction) owner.getAccountActions().getActions().get(ActionCommand.NEW_ACCOUNT);
	}
}
