/*
 * Selection list offering monthly then weekly. A selection change sets the entry's day options to
 * the new frequency, resets the selected day to 1, updates the day from the date and refreshes the
 * entry, in that order.
 */
package com.meltalor.a.editors;

import java.util.Arrays;

import com.meltalor.invoicing.Frequency;

class FrequencyListModel extends SelectableList {
	final RecurringEntry entry;

	FrequencyListModel(RecurringEntry entry) {
		super();
		this.entry = entry;
		setItems(Arrays.asList(new Frequency[] { Frequency.MONTHLY, Frequency.WEEKLY }));
	}

	protected String formatFrequency(Frequency freq) {
		return freq.getLabel();
	}

	@Override
	protected void onIndexChanged() {
		entry.dayOptions.setFrequency((Frequency) getSelected());
		entry.dayOptions.selectItem(new Integer(1));
		entry.updateDayFromDate();
		entry.refresh();
	}

	@Override
	protected String formatItem(Object item) {
		return formatFrequency(((Frequency) item));
	}
}
