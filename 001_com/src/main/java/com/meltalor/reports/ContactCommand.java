/*
 * Change observer that passes one report-and-value selection back to the panel when changed fires;
 * item and value are either both null or both set.
 */
package com.meltalor.reports;

import com.meltalor.ui.ChangeObserver;
import com.meltalor.util.NullSafe;

import org.apache.commons.lang.Validate;

public class ContactCommand implements ChangeObserver {
	private final CachedReport item;
	private final Object value;
	private final ReportsPanel owner;

	public ContactCommand(ReportsPanel owner, CachedReport item, Object value) {
		Validate.notNull(owner);
		if (item == null) {
			Validate.isTrue(value == null);
		} else {
			Validate.notNull(value);
		}
		this.owner = owner;
		this.item = item;
		this.value = value;
	}

	public boolean observes(ChangeObserver observer) {
		if (observer instanceof ContactCommand) {
			ContactCommand other = (ContactCommand) observer;
			// Two commands count as the same when they hold the same report object and equal
			// values, nulls included.
			return item == other.item && NullSafe.nullSafeEquals(value, other.value);
		} else {
			return false;
		}
	}

	public void changed() {
		owner.applySelection(item, value);
	}
}
