/*
 * Requests a full canvas redraw on each selection event it receives.
 */
package com.meltalor.layout.action;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RedrawListener extends SelectionAdapter {
	final PageCanvas view;

	RedrawListener(PageCanvas view) {
		this.view = view;
	}

	public void widgetSelected(SelectionEvent e) {
		view.redraw();
	}
}
