/*
 * Double-buffers HoverButton painting: each paint renders the button into an off-screen image kept
 * on the button, then copies that image to the screen in one draw. The buffer is created lazily
 * and recreated when the button's size changes, and ImageDisposeListener frees it when the button
 * is disposed.
 */
package com.meltalor.swt;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

class ButtonBufferPaintListener implements PaintListener {
    final HoverButton button;
    
    ButtonBufferPaintListener(HoverButton button) {
        this.button = button;
    }
    
    @Override
    public void paintControl(PaintEvent e) {
        Rectangle rect = button.getBounds();
        ensureBuffer(rect, e.display);
        GC gc = new GC(button.buffer);
        button.paintButton(gc);
        // The GC holds native resources, so it is disposed on every paint.
        gc.dispose();
        e.gc.drawImage(button.buffer, 0, 0);
    }
    
    private void ensureBuffer(Rectangle rect, Display display) {
        if (button.buffer == null) {
            button.buffer = new Image(display, rect.width, rect.height);
            return;
        }
        // A resize, for example from 100x30 to 120x30, disposes the old image before replacing it
        // so its native handle is not leaked.
        if (button.buffer.getBounds().width != rect.width
                || button.buffer.getBounds().height != rect.height) {
            button.buffer.dispose();
            button.buffer = new Image(display, rect.width, rect.height);
            return;
        }
    }
}
