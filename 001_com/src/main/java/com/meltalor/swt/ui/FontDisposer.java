/*
 * Dispose listener that frees a font when the widget it is attached to is disposed, tying the
 * font's lifetime to that widget.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;

class FontDisposer implements DisposeListener {
    final Font font;

    FontDisposer(Font font) {
        this.font = font;
    }

    public void widgetDisposed(DisposeEvent e) {
        font.dispose();
    }
};
