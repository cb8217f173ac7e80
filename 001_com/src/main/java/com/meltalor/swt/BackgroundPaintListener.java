package com.meltalor.swt;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;

/**
 * Fills the whole TiledLabel with its tile, because NO_BACKGROUND leaves erasing to this listener.
 */
class BackgroundPaintListener implements PaintListener {
    final TiledLabel canvas;
    
    BackgroundPaintListener(TiledLabel canvas) {
        this.canvas = canvas;
    }
    
    @Override
    public void paintControl(PaintEvent e) {
        GC gc = e.gc;
        canvas.paintTiled(gc, 0, 0);
    }
}
