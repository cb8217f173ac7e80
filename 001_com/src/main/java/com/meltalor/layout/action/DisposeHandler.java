/*
 * When the canvas is disposed, frees its colors, its text layer and its buffer if there is one,
 * and removes the wheel filter registered on the shared Display.
 */
package com.meltalor.layout.action;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeHandler implements DisposeListener {
	final PageCanvas view;

	DisposeHandler(PageCanvas view) {
		this.view = view;
	}

	public void widgetDisposed(DisposeEvent e) {
		view.backgroundColor.dispose();
		view.shadowColor.dispose();
		view.textLayer.dispose();
		if (view.buffer != null)
			view.buffer.dispose();
		view.getDisplay().removeFilter(SWT.MouseWheel, view.wheelFilter);
	}
}
