/*
 * JFace menu or toolbar action that, when run, asks the owning main window to reload.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.Action;

class ReloadAction extends Action
{
	final MainWindow owner;

	ReloadAction(MainWindow owner, String text)
	{
		super(text);
		this.owner = owner;
	}

	public void run()
	{
		owner.reload();
	}
}
