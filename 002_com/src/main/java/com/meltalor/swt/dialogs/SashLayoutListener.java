/*
 * Lays out a two-child composite side by side whenever its listener fires, sizing both children
 * from the parent's current size.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SashLayoutListener
implements Listener {
    final MainController controller;
    final Composite parent;

    SashLayoutListener(MainController controller, Composite composite) {
        this.controller = controller;
        this.parent = composite;
    }

    /**
     * Needs at least two children; fewer throws ArrayIndexOutOfBoundsException.
     */
    public void handleEvent(Event event) {
        Control[] children = this.parent.getChildren();
        Point point = this.parent.getSize();
        // the left child is at most 180 pixels wide, the right child takes the rest
        int n = Math.min(point.x, 180);
        // For a 500x300 parent the left child gets x 0, width 180; the right starts at 181 with
        // width 319, leaving a one-pixel gap.
        children[0].setBounds(0, 0, n, point.y);
        children[1].setBounds(n + 1, 0, point.x - n - 1, point.y);
    }
}
