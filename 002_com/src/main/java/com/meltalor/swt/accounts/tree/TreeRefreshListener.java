/*
 * Rebuilds the account tree on each event from the account model's listener list; the entity is
 * ignored.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.util.Listener2;

class TreeRefreshListener implements Listener2 {
	final AccountTreePanel panel;

	TreeRefreshListener(AccountTreePanel panel) {
		this.panel = panel;
	}

	public void onEvent(Object entity) {
		panel.refresh();
	}
}
