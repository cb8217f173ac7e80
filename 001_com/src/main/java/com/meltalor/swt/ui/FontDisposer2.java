/*
 * Disposes a font when the widget it is registered on is disposed, so the font must not be used by
 * a widget that outlives that one.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;

class FontDisposer2 implements DisposeListener {
    @Override public void widgetDisposed(DisposeEvent e) {
        font.dispose();
    }

    FontDisposer2(Font font) {
        this.font = font;
    }

    final Font font;
}
