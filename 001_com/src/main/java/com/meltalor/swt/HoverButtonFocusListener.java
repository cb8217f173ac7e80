/*
 * When the button loses focus, clears the pressed flag and repaints, so an interrupted press is
 * not left drawn as pressed.
 */
package com.meltalor.swt;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class HoverButtonFocusListener extends FocusAdapter {
    final HoverButton button;
    
    HoverButtonFocusListener(HoverButton button) {
        this.button = button;
    }
    
    @Override
    public void focusLost(FocusEvent e) {
        button.pressed = false;
        button.redraw();
    }
}
