/*
 * On each Schedule event, stores the schedule on the line items of the owning action's editor,
 * then notifies that action's listeners.
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.Schedule;
import com.meltalor.util.Listener2;

class ReloadListener implements Listener2
{
	final RepeatScheduleAction owner;

	ReloadListener(RepeatScheduleAction owner){
		this.owner = owner;
	}

	public void onEvent(Schedule s)
	{
		owner.editor.lineItems.setSchedule(s);
		owner.notifyListeners();
	}

	public void onEvent(Object o){
		onEvent((Schedule)o);
	}
}
