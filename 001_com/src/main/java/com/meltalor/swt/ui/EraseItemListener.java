package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Registering an EraseItem listener puts the table into owner-draw mode, so its rows take their
 * height from the MeasureItem listeners and the font. The native hover highlight is switched off,
 * so owner-drawn rows are not painted over.
 */
class EraseItemListener implements Listener {
	public void handleEvent(Event event) {
		event.detail &= ~SWT.HOT;
	}
}
