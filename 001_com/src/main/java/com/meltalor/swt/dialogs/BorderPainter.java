/*
 * Paint listener that draws a one-pixel frame just outside a composite and a 4-pixel shadow along
 * its right and bottom edges. The composite's bounds are in its parent's coordinates, so the
 * drawing lines up only when this listener paints that parent.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

class BorderPainter implements PaintListener {

    final Composite composite;
    final Color color;
    final VatReturnPage owner;

    BorderPainter(VatReturnPage owner, Composite composite, Color color) {
        this.owner = owner;
        this.composite = composite;
        this.color = color;
    }

    public void paintControl(PaintEvent e) {
        Rectangle b = composite.getBounds();
        e.gc.setForeground(color);
        e.gc.setBackground(color);
        // drawRectangle covers width+1 pixels, so x-1 through x+width leaves one pixel of frame on
        // each side.
        e.gc.drawRectangle(b.x - 1, b.y - 1, b.width + 1, b.height + 1);
        int shadowWidth = 4;
        // Each strip is shifted 4 pixels; e.g. bounds 10,10,100x50 give strips at 110,14 (4x50)
        // and 14,60 (100x4).
        e.gc.fillRectangle(b.x + b.width, b.y + shadowWidth, shadowWidth, b.height);
        e.gc.fillRectangle(b.x + shadowWidth, b.y + b.height, b.width, shadowWidth);
    }
}
