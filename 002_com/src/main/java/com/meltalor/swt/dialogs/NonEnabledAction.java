/*
 * Protected action tied to the owner that reports itself as not being a creation action.
 */
package com.meltalor.swt.dialogs;

class NonEnabledAction extends ProtectedActionBase
{
	final MainController owner;

	NonEnabledAction(MainController owner, String text) {
		super(owner, text);
		this.owner = owner;
	}

	@Override
	public boolean isCreation()
	{
		return false;
	}
}
