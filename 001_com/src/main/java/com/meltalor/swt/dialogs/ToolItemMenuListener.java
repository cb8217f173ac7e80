/*
 * Shows a drop-down menu just below a tool item when the listener fires. The item's position on
 * the toolbar is converted to display coordinates.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

class ToolItemMenuListener implements Listener {

    final ToolItem item;
    final ToolBar bar;
    final Menu menu;
    final ValidatedDialog owner;

    ToolItemMenuListener(ValidatedDialog _owner, ToolItem _item, ToolBar _bar, Menu _menu) {
        this.owner = _owner;
        this.item = _item;
        this.bar = _bar;
        this.menu = _menu;
    }

    public void handleEvent(Event event) {
        final Rectangle bounds = item.getBounds();
        // Places the menu five pixels under the item's bottom edge. For example, bounds y 2 and
        // height 22 give toolbar y 29, and toDisplay then adds the toolbar's screen offset.
        final Point point = new Point(bounds.x, bounds.y + bounds.height + 5);

        final Point pp = bar.toDisplay(point);
        menu.setLocation(pp.x, pp.y);
        menu.setVisible(true);
    }
}
