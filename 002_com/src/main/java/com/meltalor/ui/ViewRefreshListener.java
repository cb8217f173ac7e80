/*
 * A listener that ignores the event and fires the presenter's changes registry with no payload.
 */
package com.meltalor.ui;

import com.meltalor.util.Listener2;

class ViewRefreshListener implements Listener2 {
	
	final Presenter presenter;

	ViewRefreshListener(Presenter presenter) {
		this.presenter = presenter;
    }

	public void onEvent(Object object) {
		presenter.changes.fireEmpty();
    }
}
