/*
 * Action that shows the text from AppInfo.about() through IconLoader.show, parented to the owner's
 * shell.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.AppInfo;

import org.eclipse.jface.action.Action;

class ShowAboutAction extends Action
{
	final MainController owner;

	ShowAboutAction(MainController owner, String text)
	{
		super(text);
		this.owner = owner;
	}

	public void run()
	{
		IconLoader.show(owner.getShell(), AppInfo.about());
	}
}
