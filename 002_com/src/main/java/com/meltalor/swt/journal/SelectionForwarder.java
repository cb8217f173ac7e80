/*
 * Passes each widget-selected event from the table to SortableTable.onSelectionChanged.
 */
package com.meltalor.swt.journal;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionForwarder extends SelectionAdapter
{
  final SortableTable owner;

  SelectionForwarder(SortableTable owner)
  {
    this.owner = owner;
  }

  public void widgetSelected(SelectionEvent event)
  {
    owner.onSelectionChanged(event);
  }
}
