/*
 * Action that sends the application context to its home page. It has a fixed small icon, and its
 * other icons depend on size and enabled state.
 */
package com.meltalor.ui;

import com.meltalor.actions.ObservableAction;

class HomeAction extends ObservableAction
{
	final MainActions owner;

	HomeAction(MainActions owner, String name, AppContext context)
	{
		super(name, context);
		this.owner = owner;
	}

	@Override
	protected void execute()
	{
		owner.context.navigateTo(owner.context.getHomePage());
	}

	@Override
	public String getCategory()
	{
		return "Home";
	}

	@Override
	public IconKey getSmallIcon()
	{
		return IconKey.HOME_SMALL;
	}

	@Override
	public IconKey selectIcon(boolean large, boolean enabled)
	{
		if (enabled) {
			return large ? IconKey.HOME_LARGE : IconKey.HOME;
		} else {
			// A large disabled icon isn't provided, so null is returned instead.
			return large ? null : IconKey.HOME_DISABLED;
		}
	}
}
