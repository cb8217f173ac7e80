package com.meltalor.ui;

import com.meltalor.util.Listener2;

/**
 * Refreshes the target's states on each event
 */
class RefreshListener implements Listener2
{
	final ActionRegistry target;

	RefreshListener(final ActionRegistry target)
	{
		this.target = target;
	}

	public void onEvent(Object event)
	{
		// The event's content is ignored; every event triggers a full refresh of the target's
		// states.
		target.refreshStates();
	}
}
