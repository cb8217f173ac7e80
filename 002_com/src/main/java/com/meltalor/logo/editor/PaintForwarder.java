/*
 * Hands each paint event to the canvas's paintContent, so all drawing logic stays in the canvas;
 * the listener holds no state besides its owner.
 */
package com.meltalor.logo.editor;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

/**
 * Passes paint events to the canvas.
 */
class PaintForwarder implements PaintListener {
    final ZoomableCanvas owner;

    PaintForwarder(ZoomableCanvas owner) {
        this.owner = owner;
    }

    public void paintControl(PaintEvent e) {
        owner.paintContent(e);
    }
}
