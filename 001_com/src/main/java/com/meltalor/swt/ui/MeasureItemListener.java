package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Makes each row at least as tall as a line of the table's font, so that a larger table font is not
 * clipped.
 */
class MeasureItemListener implements Listener {
	public void handleEvent(Event event) {
		int lineHeight = event.gc.getFontMetrics().getHeight();
		event.height = Math.max(event.height, lineHeight);
	}
}
