/*
 * Forwards each row check callback's index and flag to setSortOptions on the contact panel's
 * model.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.swt.dialogs.RowCheckCallback;

class ColumnToggleListener implements RowCheckCallback {
	final ContactListPanel panel;

	ColumnToggleListener(ContactListPanel panel) {
		this.panel = panel;
	}

	public void onSortRequested(int index, boolean value) {
		panel.model.setSortOptions(index, value);
	}
}
