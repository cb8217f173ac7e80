/*
 * A listener that ignores the event payload and calls refresh on its presenter for each event.
 */
package com.meltalor.ui;

import com.meltalor.util.Listener2;

class PresenterRefreshListener implements Listener2 {
			
	final Presenter presenter;

	PresenterRefreshListener(Presenter presenter) {
		this.presenter = presenter;
    }

	public void onEvent(Object object) {
		presenter.refresh();
    }

}
