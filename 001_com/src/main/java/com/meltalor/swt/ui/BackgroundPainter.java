/*
 * Paints the button strip canvas in layers: a cyan base over the damaged area, the background
 * image at the canvas offsets, a light fill below that image, and the strip image tiled left and
 * right of it, then the canvas's own items on top.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

class BackgroundPainter implements PaintListener {
    @Override public void paintControl(PaintEvent e) {
        e.gc.setBackground(e.display.getSystemColor(SWT.COLOR_CYAN));
        Rectangle clip = new Rectangle(e.x, e.y, e.width, e.height);
        e.gc.fillRectangle(clip);

        Point size = owner.getSize();
        int xDraw = owner.getHorizontalOffset();
        int yDraw = owner.getVerticalOffset();
        e.gc.drawImage(owner.backgroundImage, xDraw, yDraw);

        // bounds gives the main image's size, so with yDraw 10 and height 200 on a 300-high canvas
        // the rows from 210 to 300 get filled.
        int yFill = yDraw + bounds.height;
        if (yFill < size.y) {
            // The Color holds a native resource, so it is made per paint and disposed right after
            // use.
            Color color = new Color(e.display, 245, 246, 251);
            e.gc.setBackground(color);
            e.gc.fillRectangle(0, yFill, size.x, size.y - yFill);
            color.dispose();
        }

        // With xDraw 120, width 300 and a 600-wide canvas, tiles go at 420, 470, 520 and 570.
        for (int i = xDraw + bounds.width; i < size.x; i += 50)
            e.gc.drawImage(owner.stripImage, i, yDraw);
        // Tile i is drawn at i-50: xDraw 120 draws at 71, 21 and -29, then stops once i is 0 or
        // less.
        for (int i = xDraw + 1; i > 0; i -= 50) // overlap the main image by 1px
            e.gc.drawImage(owner.stripImage, i - 50, yDraw);

        // Called last so the items paint over the background.
        owner.paintItems(e);
    }

    BackgroundPainter(ButtonStripCanvas owner, Rectangle bounds) {
        this.owner = owner;
        this.bounds = bounds;
    }

    final Rectangle bounds;
    final ButtonStripCanvas owner;
}
