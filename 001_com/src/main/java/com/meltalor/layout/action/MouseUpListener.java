package com.meltalor.layout.action;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class MouseUpListener implements Listener {
	final PageView view;

	MouseUpListener(PageView view) {
		this.view = view;
	}

	// Ends a pending mouse action when the view loses focus.
	public void handleEvent(Event event) {
		if (event.type == SWT.FocusOut) {
			// There is no pointer event on focus loss, so null is passed.
			view.mouseUp(null);
		}
	}
}
