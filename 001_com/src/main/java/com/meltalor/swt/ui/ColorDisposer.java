/*
 * Disposes the held colour when the widget it listens on is disposed, so both go together.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;

class ColorDisposer implements DisposeListener {
	final Color color;

	ColorDisposer(Color color) {
		this.color = color;
	}

	public void widgetDisposed(DisposeEvent event) {
		color.dispose();
	}
}
