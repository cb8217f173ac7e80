/*
 * Tracks left-button clicks on a HoverButton: down sets pressed, and up clears it, repaints and
 * asks the button to fire selection.
 */
package com.meltalor.swt;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class HoverButtonMouseListener extends MouseAdapter {
    final HoverButton button;
    
    HoverButtonMouseListener(HoverButton button) {
        this.button = button;
    }
    
    @Override
    public void mouseDown(MouseEvent e) {
        // Only button 1, the left button in SWT, is handled.
        if (e.button != 1) {
            return;
        }
        button.pressed = true;
        button.redraw();
    }
    
    @Override
    public void mouseUp(MouseEvent e) {
        if (e.button != 1) {
            return;
        }
        button.pressed = false;
        button.redraw();
        button.fireSelection(e);
    }
}
