/*
 * Frees one color when the widget it listens to is disposed, so the color lives exactly as long as
 * that widget.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;

class ColorDisposer2 implements DisposeListener {
	final Color color;

	ColorDisposer2(Color color) {
		this.color = color;
	}

	public void widgetDisposed(DisposeEvent event) {
		color.dispose();
	}
}
