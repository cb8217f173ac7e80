/*
 * Action with an image that shows AppInfo.info through IconLoader.show, parented to the owner's
 * shell; the field is read anew on each run.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.AppInfo;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

class ShowInfoAction extends Action
{
	final MainController owner;

	ShowInfoAction(MainController owner, String text, ImageDescriptor id)
	{
		super(text, id);
		this.owner = owner;
	}

	public void run()
	{
		IconLoader.show(owner.getShell(), AppInfo.info);
	}
}
