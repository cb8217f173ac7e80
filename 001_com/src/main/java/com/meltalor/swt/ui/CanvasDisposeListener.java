/*
 * Frees the canvas's strip image and title font when the canvas is disposed; these are the two
 * resources the canvas builds itself.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class CanvasDisposeListener implements DisposeListener {
    final ButtonStripCanvas canvas;

    CanvasDisposeListener(ButtonStripCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void widgetDisposed(DisposeEvent e) {
        this.canvas.stripImage.dispose();
        this.canvas.titleFont.dispose();
    }
}
