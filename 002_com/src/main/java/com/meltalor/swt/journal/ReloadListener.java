/*
 * Refreshes the owning sortable table on any change notification. onEvent casts the source to
 * DocumentBase, and onChanged does not use it.
 */
package com.meltalor.swt.journal;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.util.Listener2;

class ReloadListener implements Listener2
{
  final SortableTable owner;

  ReloadListener(SortableTable owner)
  {
    this.owner = owner;
  }

  public void onChanged(DocumentBase source)
  {
    owner.refresh();
  }

  public void onEvent(Object source)
  {
    onChanged((DocumentBase)source);
  }
}
