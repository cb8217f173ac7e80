/*
 * Reports caret offset and selection range for accessibility from the owner's text field,
 * converting the selection's start and end point into an offset and a length.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.accessibility.AccessibleTextAdapter;
import org.eclipse.swt.accessibility.AccessibleTextEvent;
import org.eclipse.swt.graphics.Point;

class AccessibleComboText extends AccessibleTextAdapter {
    final ComboBase owner;

    AccessibleComboText(ComboBase owner) {
        this.owner = owner;
    }

    public void getCaretOffset(AccessibleTextEvent e) {
        e.offset = owner.text.getCaretPosition();
    }

    public void getSelectionRange(AccessibleTextEvent e) {
        Point sel = owner.text.getSelection();
        e.offset = sel.x;
        // The selection point holds start and end, so a selection from 3 to 7 gives offset 3 and
        // length 4.
        e.length = sel.y - sel.x;
    }
    
}
