package com.meltalor.layout.action;

import com.meltalor.util.Listener2;

/**
 * Refreshes the alignment control on every event.
 */
class AlignmentRefresher implements Listener2 {
	final PageSelector selector;

	AlignmentRefresher(PageSelector alignment) {
		this.selector = alignment;
	}

	public void onEvent(Object source) {
		selector.refresh();
	}
}
