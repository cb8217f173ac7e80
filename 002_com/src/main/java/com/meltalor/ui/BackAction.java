/*
 * Action that moves the open window's navigation history back one step. It is enabled only while a
 * file is open and that history can go back.
 */
package com.meltalor.ui;

import com.meltalor.actions.ObservableAction;

class BackAction extends ObservableAction
{
	final MainActions owner;

	BackAction(MainActions owner, String id, AppContext context)
	{
		super(id, context);
		this.owner = owner;
	}

	@Override
	protected void execute()
	{
		owner.context.getWindow().history.back();
	}

	@Override
	public boolean isEnabled()
	{
		return owner.context.isFileOpen() && owner.context.getWindow().history.canGoBack();
	}

	@Override
	public int getFlags()
	{
		return 16842755;
	}

	@Override
	public String getCategory()
	{
		return "Back";
	}

	@Override
	public IconKey selectIcon(boolean large, boolean enabled)
	{
		if (enabled) {
			return large ? IconKey.BACK_LARGE : IconKey.BACK;
		} else {
			// There is no large disabled icon, so null is returned for that case.
			return large ? null : IconKey.BACK_DISABLED;
		}
	}

	@Override
	public int getMenuFlags()
	{
		return 4194395;
	}
}
