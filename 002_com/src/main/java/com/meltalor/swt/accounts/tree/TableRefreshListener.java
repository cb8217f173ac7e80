/*
 * Calls refresh on the contact list panel on every Listener2 event; the event entity is ignored.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.util.Listener2;

class TableRefreshListener implements Listener2 {
	final ContactListPanel panel;

	TableRefreshListener(ContactListPanel panel) {
		this.panel = panel;
	}

	public void onEvent(Object entity) {
		panel.refresh();
	}
}
