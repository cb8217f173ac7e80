/*
 * Refreshes the given HomeView whenever the Listener2 source fires, whatever the event entity.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.util.Listener2;

class PageRefreshListener implements Listener2 {
	final HomeView page;

	PageRefreshListener(HomeView page) {
		this.page = page;
	}

	public void onEvent(Object entity) {
		page.refresh();
	}
}
