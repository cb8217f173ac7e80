/*
 * Frees one font when the widget it listens to is disposed, so the font lives exactly as long as
 * that widget.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;

class FontDisposer3 implements DisposeListener {
	final Font font;

	FontDisposer3(Font font) {
		this.font = font;
	}

	public void widgetDisposed(DisposeEvent event) {
		font.dispose();
	}
}
