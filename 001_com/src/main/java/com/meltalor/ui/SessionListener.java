/*
 * Ignores each event's content and fires an empty event on the controller's changeListeners.
 */
package com.meltalor.ui;

import com.meltalor.util.Listener2;

class SessionListener implements Listener2 {

	final DocumentController app;
	
	SessionListener(DocumentController app) {
		this.app = app;
	}

	public void onEvent(Object n) {
		app.changeListeners.fireEmpty();
	}

}
