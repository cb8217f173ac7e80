/*
 * Adds 5 pixels to the width reported in each event it handles, so 80 becomes 85.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class WidthPaddingListener implements Listener {
	final ItemTableView owner;

	WidthPaddingListener(ItemTableView owner) {
		this.owner = owner;
	}

	public void handleEvent(Event e) {
		e.width = e.width + 5;
	}

}
