/*
 * Base action that closes the owner when executed and reports a fixed flags value to its base
 * class.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.actions.BaseAction;

class CloseAction extends BaseAction
{
	final MainController owner;

	CloseAction(MainController owner, String text)
	{
		super(text);

		this.owner = owner;
	}

	@Override
	protected void execute()
	{
		owner.close();
	}

	@Override
	public int getFlags()
	{
		return 16842765;
	}
}
