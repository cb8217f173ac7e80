/*
 * Commits a filter row's text through applyText when its field loses focus, so the model receives
 * the formatted value.
 */
package com.meltalor.swt.a.listing;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class RowFocusListener extends FocusAdapter {

	RowFocusListener(FilterPanel owner, FilterRow row) {
		this.owner = owner;
		this.row = row;
	}

	public void focusLost(FocusEvent e) {
		owner.applyText(row);
	}

	final FilterRow row;
	final FilterPanel owner;

}
