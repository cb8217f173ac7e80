/*
 * Pops up a menu just below a tool item whenever the item is selected, whether the arrow or the
 * body was clicked, because the event's detail is not checked.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolItem;

class ToolItemDropDownListener extends SelectionAdapter {
    ToolItemDropDownListener(ToolItem toolItem, Menu menu) {
        this.toolItem = toolItem;
        this.menu = menu;
    }

    @Override public void widgetSelected(SelectionEvent e) {
        // Bounds of the button
        Rectangle rect = toolItem.getBounds();

        // Bottom-left corner of the button, converted to display coordinates
        Point pt = toolItem.getParent().toDisplay(new Point(rect.x, rect.y
                + rect.height));
        // Menu.setLocation takes display coordinates, but tool item bounds are relative to the
        // toolbar: bounds (40, 2, 30, 24) give the toolbar point (40, 26), which toDisplay shifts
        // by the toolbar's screen position.
        menu.setLocation(pt.x, pt.y);
        menu.setVisible(true);
    }

    final ToolItem toolItem;
    final Menu menu;
}
