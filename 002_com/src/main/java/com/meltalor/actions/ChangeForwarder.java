/*
 * Adapts a generic listener event to the owning repeating-schedule action by casting it to
 * Schedule and passing it to owner.handleChange; any other event type fails with
 * ClassCastException.
 */
package com.meltalor.actions;

import com.meltalor.invoicing.Schedule;
import com.meltalor.util.Listener2;

class ChangeForwarder implements Listener2 {
	final RepeatingScheduleAction owner;

	ChangeForwarder(RepeatingScheduleAction repeatingScheduleAction) {
		owner = repeatingScheduleAction;
	}

	public void handleChange(Schedule schedule) {
		owner.handleChange(schedule);
	}

	@Override
	public void onEvent(Object event) {
		handleChange((Schedule) event);
	}
}
