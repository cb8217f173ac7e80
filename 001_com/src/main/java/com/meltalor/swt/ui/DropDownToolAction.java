/*
 * Lets a JFace action show a menu from its tool item: a MenuManager is wrapped in a MenuCreator,
 * and a plain click is re-sent as the arrow-click selection that drop-down tool items handle.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Action whose tool item opens its drop-down menu when clicked.
 */
public class DropDownToolAction extends Action {
    public void setDropDownMenu(MenuManager menu) {
        // Passing null removes the menu creator and detaches any earlier menu.
        if (menu == null)
            setMenuCreator(null);
        else
            setMenuCreator(new MenuCreator(this, menu));
    }

    public void runWithEvent(Event e) {
        Widget w = e.widget;
        // Only ToolItem sources are handled; for any other widget nothing happens, and run() is
        // never called.
        if (w instanceof ToolItem) {
            ToolItem ti = (ToolItem)w;
            Event event = new Event();
            // SWT.ARROW in detail marks the event as a drop-down arrow click; x and y are the
            // bottom-left corner of the item's bounds.
            event.detail = SWT.ARROW;
            event.type = SWT.Selection;
            event.time = e.time;
            event.widget = e.widget;
            Rectangle r = ti.getBounds();
            event.x = r.x;
            event.y = r.y + r.height;
            ti.notifyListeners(SWT.Selection, event);
        }
    }
}
