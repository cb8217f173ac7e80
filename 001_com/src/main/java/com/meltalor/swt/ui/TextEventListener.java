/*
 * SWT listener that treats the event's text as a filename and asks the main window to open that
 * file.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class TextEventListener implements Listener {

	final MainWindow window;

	TextEventListener(final MainWindow window) {
		this.window = window;
	}

	@Override
	public void handleEvent(final Event event) {
		final String filename = event.text;
		window.openFile(filename);
	}

}
