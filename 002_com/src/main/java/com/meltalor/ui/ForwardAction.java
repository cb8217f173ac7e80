/*
 * Action that moves the open window's navigation history forward one step. It is enabled only when
 * a file is open and that history can go forward.
 */
package com.meltalor.ui;

import com.meltalor.actions.ObservableAction;

class ForwardAction extends ObservableAction
{
	final MainActions owner;

	ForwardAction(MainActions owner, String id, AppContext context)
	{
		super(id, context);
		this.owner = owner;
	}

	@Override
	protected void execute()
	{
		owner.context.getWindow().history.forward();
	}

	@Override
	public boolean isEnabled()
	{
		return owner.context.isFileOpen() && owner.context.getWindow().history.canGoForward();
	}

	@Override
	public int getFlags()
	{
		return 16842756;
	}

	@Override
	public IconKey selectIcon(boolean large, boolean enabled)
	{
		if (enabled) {
			return large ? IconKey.FORWARD_LARGE : IconKey.FORWARD;
		} else {
			// There is no large disabled icon, so null is returned when the icon is large and
			// disabled.
			return large ? null : IconKey.FORWARD_DISABLED;
		}
	}

	@Override
	public int getMenuFlags()
	{
		return 4194397;
	}
}
