/*
 * Dispose listener that frees a font when the widget it is attached to is disposed, so the font is
 * released together with that widget.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;

class FontDisposeListener implements DisposeListener {
    final InvoiceDialog owner;
    final Font font;
    FontDisposeListener(InvoiceDialog owner, Font font) {
        this.owner = owner;
        this.font = font;
    }

    public void widgetDisposed(DisposeEvent e) {
        font.dispose();
    }
}
