/*
 * Fills a virtual table item on demand: finds the item's position in the owner's table and has
 * SortableTable.fillRow populate it for that index.
 */
package com.meltalor.swt.journal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class ItemUpdateListener implements Listener
{
  final SortableTable owner;

  ItemUpdateListener(SortableTable owner)
  {
    this.owner = owner;
  }

  public void handleEvent(Event event)
  {
    TableItem item = (TableItem)event.item;
    int index = owner.table.indexOf(item);
    owner.fillRow(index, item);
  }
}
