/*
 * Listener that ignores the event object and asks the owner to save on every event.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class SaveCallback implements Listener2
{
	final MainController owner;

	SaveCallback(MainController owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(Object event)
	{
		owner.save();
	}
}
