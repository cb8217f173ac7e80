/*
 * Forwards any Listener2 event to its PageComboItem's refresh and ignores the event argument.
 */
package com.meltalor.logo.editor;

import com.meltalor.util.Listener2;

class PageRefreshListener implements Listener2 {
	final PageComboItem	owner;

	PageRefreshListener(PageComboItem comboItem) {
		this.owner = comboItem;
	}

	public void onEvent(Object arg) {
		owner.refresh();
	}
}
