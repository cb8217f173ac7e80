/*
 * Listener that ignores the event and disables the action while the owner's document context is
 * open, enabling it again once the context is closed.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

import org.eclipse.jface.action.IAction;

class ActionDisabler implements Listener2
{
	final MainController owner;
	final IAction action;

	ActionDisabler(MainController owner, IAction action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onEvent(Object event) {
		this.action.setEnabled(!this.owner.context.isOpen());
	}
}
