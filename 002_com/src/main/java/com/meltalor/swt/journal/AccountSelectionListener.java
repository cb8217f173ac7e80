/*
 * Sets the filter model's where clause for a row's column when the user picks an entry in that
 * row's clause combo.
 */
package com.meltalor.swt.journal;

import com.meltalor.a.transactions.Criterion;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AccountSelectionListener extends SelectionAdapter
{
  final EditRow row;
  final FilterPanel owner;

  AccountSelectionListener(FilterPanel owner, EditRow row)
  {
    this.owner = owner;
    this.row = row;
  }

  public void widgetSelected(SelectionEvent event)
  {
    int index = row.clauseCombo.getSelectionIndex();
    // The combo index maps straight into getWhereClauses because EditRow.update fills the combo in
    // that list's order.
    Criterion field = (Criterion)owner.model.getWhereClauses().get(index);
    owner.model.setWhereClause(field, row.columnIndex);
  }
}
