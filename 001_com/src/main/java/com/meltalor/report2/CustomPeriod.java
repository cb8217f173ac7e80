/*
 * A period whose date ranges are a fixed list given at construction, returned unchanged whatever
 * today or the financial year start is.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Custom period made up of an explicit, fixed list of date ranges.
 */
public class CustomPeriod extends Period {
	
	private final List items;

	public CustomPeriod(final List items) {
		super("Custom");
		// The list is copied and then wrapped as unmodifiable, so later changes to the caller's
		// list do not reach this period.
		this.items = Collections.unmodifiableList(new ArrayList(items));
	}
	
	public CustomPeriod() {
		this(emptyItems());
	}

	private static List emptyItems() {
		return Collections.emptyList();
	}
	
	@Override
	public List dateRanges(final CalendarDate today, final CalendarDate financialYearStart) {
		return this.getItems();
	}

	public List getItems() {
		return this.items;
	}

	@Override
	public boolean equals(final Object o) {
		if (!super.equals(o)) {
			return false;
		}
		final CustomPeriod that = (CustomPeriod) o;
		return this.items.equals(that.items);
	}

	@Override
	public int hashCode() {
		// Hashes only the items. Every CustomPeriod has the label Custom, so this stays consistent
		// with equals.
		return this.items.hashCode();
	}

}
