/*
 * Account entry like NewAccountAction but keyed by NEW_DETAILED_ACCOUNT. Its createItem returns
 * that action from the document controller's account actions, cast to BaseAction.
 */
package com.meltalor.ui;

import com.meltalor.actions.BaseAction;

class NewDetailedAccountAction extends AbstractAccountItem
{
	final MainActions context;
	final DocumentController owner;

	NewDetailedAccountAction(MainActions context, String name, ImageResource icon, DocumentController owner)
	{
		super(context, name, icon);
		this.context = context;
		this.owner = owner;
	}

	@Override
	protected BaseAction createItem()
	{
		return (BaseAction) owner.getAccountActions().getActions().get(ActionCommand.NEW_DETAILED_ACCOUNT);
	}
}
