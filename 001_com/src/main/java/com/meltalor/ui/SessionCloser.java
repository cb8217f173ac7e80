/*
 * Runnable closing the controller's document; a no-op when none is open.
 */
package com.meltalor.ui;

class SessionCloser implements Runnable {

	final DocumentController session;

	SessionCloser(DocumentController session) {
		this.session = session;
	}

	public void run() {
		session.close();
	}
}
