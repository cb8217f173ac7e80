package com.meltalor.layout.action;

import com.meltalor.util.Listener2;

/**
 * Refreshes the page selector on every event.
 */
class AlignmentRefresher implements Listener2 {
	final PageSelector selector;

	AlignmentRefresher(PageSelector selector) {
		this.selector = selector;
	}

	public void onEvent(Object source) {
		selector.refresh();
	}
}
