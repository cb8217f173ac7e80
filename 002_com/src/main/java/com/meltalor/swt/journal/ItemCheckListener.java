/*
 * Forwards each event it receives to TransactionTable.updateCheckState; the table registers it for
 * SWT.SetData.
 */
package com.meltalor.swt.journal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ItemCheckListener implements Listener
{
  final TransactionTable owner;

  ItemCheckListener(TransactionTable owner)
  {
    this.owner = owner;
  }

  public void handleEvent(Event event)
  {
    owner.updateCheckState(event);
  }
}
