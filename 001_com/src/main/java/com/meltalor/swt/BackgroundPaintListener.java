/*
 * Paint listener that draws a TiledLabel's tiled background and text on each paint, at zero offset
 * since the label paints in its own coordinates.
 */
package com.meltalor.swt;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

class BackgroundPaintListener implements PaintListener {
    final TiledLabel canvas;
    
    BackgroundPaintListener(TiledLabel canvas) {
        this.canvas = canvas;
    }
    
    @Override
    public void paintControl(PaintEvent e) {
        canvas.paintTiled(e.gc, 0, 0);
    }
}
