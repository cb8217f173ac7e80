package com.meltalor.swt.dialogs;

import org.eclipse.jface.action.Action;

class ReloadAction extends Action
{
	final MainController owner;

	ReloadAction(MainController owner, String text)
	{
		super(text);
		this.owner = owner;
	}

	public void run()
	{
		// Each run calls the owner's reload.
		owner.reload();
	}
}
