/*
 * Keeps a HoverButton's hovered flag in step with the pointer entering and leaving, repainting
 * each time so the colors and pressed look follow.
 */
package com.meltalor.swt;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;

class HoverButtonMouseTrackListener extends MouseTrackAdapter {
    final HoverButton button;
    
    HoverButtonMouseTrackListener(HoverButton button) {
        this.button = button;
    }
    
    @Override
    public void mouseEnter(MouseEvent e) {
        button.hovered = true;
        button.redraw();
    }
    
    @Override
    public void mouseExit(MouseEvent e) {
        button.hovered = false;
        button.redraw();
    }
}
