/*
 * JFace action whose run simply asks the owner to save the document.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.action.Action;

class ExecuteAction extends Action
{
	final MainController owner;

	ExecuteAction(MainController owner, String text) {
		super(text);
		this.owner = owner;
	}

	public void run()
	{
		owner.save();
	}
}
