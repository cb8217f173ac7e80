/*
 * When a type is picked in the show combo, sets the model's transaction type to the available type
 * at the same index. The combo order must match getAvailableTypes.
 */
package com.meltalor.swt.journal;

import com.meltalor.a.transactions.TransactionFilter;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class LineItemSelectionListener extends SelectionAdapter
{
  final FilterPanel owner;

  LineItemSelectionListener(FilterPanel owner)
  {
    this.owner = owner;
  }

  public void widgetSelected(SelectionEvent event)
  {
    int index = owner.showCombo.getSelectionIndex();
    owner.model.setTransactionType((TransactionFilter)owner.model.getAvailableTypes().get(index));
  }
}
