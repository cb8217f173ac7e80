/*
 * Listener that runs its action with the event only when the event's index equals the fixed index,
 * so one instance can serve each item index.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class IndexedActionListener implements Listener
{
	final int index;
	final IAction action;
	final PageTemplateDialog owner;
	IndexedActionListener(PageTemplateDialog owner, int index, IAction action) {
		this.owner = owner;
		this.index = index;
		this.action = action;
	}

	@Override
	public void handleEvent(Event event) {
		if (event.index == index)
			action.runWithEvent(event);
	}
}
