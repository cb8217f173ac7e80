/*
 * Fills table items on demand. It finds the event item's row index in the owner's table and passes
 * the index and the item to fillItem. An item not found gives index -1, which is passed on
 * unchanged.
 */
package com.meltalor.swt.a.listing;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class TableItemListener implements Listener {
    TableItemListener(BaseTableView owner) {
        this.owner = owner;
    }

    public void handleEvent(Event e) {
        TableItem item = (TableItem) e.item;
        int index = owner.table.indexOf(item);
        owner.fillItem(index, item);
    }

    final BaseTableView owner;
}
