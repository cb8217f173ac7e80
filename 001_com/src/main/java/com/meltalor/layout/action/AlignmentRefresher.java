package com.meltalor.layout.action;

import com.meltalor.util.Listener2;

/**
 * Refreshes the alignment control on every event.
 */
class AlignmentRefresher implements Listener2 {
	final PageSelector alignment;

	AlignmentRefresher(PageSelector alignment) {
		this.alignment = alignment;
	}

	public void onEvent(Object source) {
		alignment.refresh();
	}
}
