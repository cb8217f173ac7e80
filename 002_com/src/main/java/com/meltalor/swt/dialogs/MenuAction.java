/*
 * Action that can carry a drop-down menu and opens it when run from a tool item.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolItem;

public class MenuAction extends Action {

	public void setMenu(MenuManager menu) {
		// null removes any drop-down; otherwise a ContextMenuBuilder supplies it.
		if(menu == null) {
			setMenuCreator(null);
		} else {
			setMenuCreator(new ContextMenuBuilder(this, menu));
		}
	}

	// Opens the drop-down menu of the tool item right below it
	public void runWithEvent(Event event) {
		// Events from anything other than a ToolItem are ignored.
		if(!(event.widget instanceof ToolItem)) return;
		ToolItem item = (ToolItem)event.widget;
		Event dd = new Event();
		// An ARROW selection event is what SWT sends for a click on a drop-down arrow.
		dd.detail = SWT.ARROW;
		dd.type = SWT.Selection;
		dd.time = event.time;
		dd.widget = event.widget;
		Rectangle bounds = item.getBounds();
		dd.x = bounds.x;
		// The menu point is the item's bottom-left corner; bounds (10, 5, 24, 22) give (10, 27).
		dd.y = bounds.y + bounds.height;
		item.notifyListeners(SWT.Selection, dd);
	}

}
