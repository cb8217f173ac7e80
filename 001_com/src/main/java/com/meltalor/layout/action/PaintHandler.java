/*
 * Forwards each paint event of the canvas to its paint method.
 */
package com.meltalor.layout.action;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

class PaintHandler implements PaintListener {
	final PageCanvas view;

	PaintHandler(PageCanvas view) {
		this.view = view;
	}

	public void paintControl(PaintEvent e) {
		view.paint(e);
	}
}
