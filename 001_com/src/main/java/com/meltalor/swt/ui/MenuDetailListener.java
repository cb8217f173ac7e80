package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class MenuDetailListener implements Listener {

	@Override
	public void handleEvent(final Event event) {
		// Every other bit of the detail passes through unchanged.
		final int detail = event.detail;
		// Clear the focused flag from the event detail.
		event.detail = detail & ~SWT.FOCUSED;
	}

}
