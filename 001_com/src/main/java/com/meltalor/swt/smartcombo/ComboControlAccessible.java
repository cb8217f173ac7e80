/*
 * Answers assistive-technology queries for a ComboBase as one combo-box element with no children:
 * hit tests, screen bounds, role, state and value all come from the combo itself.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * A class to create the AccessibleControlListener for several combos.
 *
 */
class ComboControlAccessible extends AccessibleControlAdapter {
    final ComboBase combo;

    ComboControlAccessible(ComboBase combo) {
        this.combo = combo;
    }

    public void getChildAtPoint(AccessibleControlEvent e) {
        // The event gives display coordinates, so they are mapped into the combo before testing
        // against its size; points outside leave childID unchanged.
        Point pt = combo.toControl(e.x, e.y);
        Point size = combo.getSize();
        if (new Rectangle(0, 0, size.x, size.y).contains(pt)) {
            e.childID = ACC.CHILDID_SELF;
        }
    }

    public void getLocation(AccessibleControlEvent e) {
        if (combo.isDisposed())
            return;
        Rectangle location = combo.getBounds();
        // Location must be in display coordinates, so the origin is mapped while only width and
        // height come from getBounds.
        Point pt = combo.toDisplay(0, 0);
        e.x = pt.x;
        e.y = pt.y;
        e.width = location.width;
        e.height = location.height;
    }

    public void getChildCount(AccessibleControlEvent e) {
        e.detail = 0;
    }

    public void getRole(AccessibleControlEvent e) {
        e.detail = ACC.ROLE_COMBOBOX;
    }

    public void getState(AccessibleControlEvent e) {
        e.detail = ACC.STATE_NORMAL;
    }

    public void getValue(AccessibleControlEvent e) {
        e.result = combo.getValueText();
    }
}
