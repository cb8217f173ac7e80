/*
 * Whenever the canvas is resized, updateLayout recomputes its scroll bars, repaints it and
 * notifies its layout listeners.
 */
package com.meltalor.layout.action;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeListener extends ControlAdapter {

	final PageCanvas canvas;

	ResizeListener(PageCanvas canvas) {
		this.canvas = canvas;		
	}

	public void controlResized(ControlEvent e) {
		canvas.updateLayout();
	}
}
