/*
 * Sets the page host's page to the index selected in the owner's page combo.
 */
package com.meltalor.layout.action;

class ViewRefreshTask implements Runnable {
	final PageComboListener listener;

	ViewRefreshTask(PageComboListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.owner.pageHost.setPageIndex(listener.owner.pageCombo.getSelectionIndex());
	}
}
