/*
 * Listener that ignores the event and enables the action only while the owner's document context
 * reports it is open, so the action tracks that state.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

import org.eclipse.jface.action.Action;

class ActionEnabler implements Listener2
{
	final MainController owner;
	final Action action;

	ActionEnabler(MainController owner, Action action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onEvent(Object event)
	{
		this.action.setEnabled(this.owner.context.isOpen());
	}
}
