/*
 * Ties a RecurrenceDayOptions selection to its RecurringEntry, so each index change first
 * recomputes the entry's start date and then refreshes it.
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.Frequency;

class RecurrenceTask extends RecurrenceDayOptions {
	final RecurringEntry owner;

	RecurrenceTask(RecurringEntry owner, Frequency frequency) {
		super(frequency);
		this.owner = owner;
	}

	@Override
	protected void onIndexChanged() {
		owner.recomputeDate();
		owner.refresh();
	}
}
