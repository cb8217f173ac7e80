/*
 * When a HoverButton is disposed, frees its off-screen buffer if one was ever created; the icon is
 * left alone.
 */
package com.meltalor.swt;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class ImageDisposeListener implements DisposeListener {
    final HoverButton button;
    
    ImageDisposeListener(HoverButton button) {
        this.button = button;
    }
    
    @Override
    public void widgetDisposed(DisposeEvent e) {
        if (button.buffer != null) {
            button.buffer.dispose();
        }
    }
}
