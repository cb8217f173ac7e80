/*
 * Header click handler for the contact list that stores the column's index and a sort direction in
 * the contact model. Clicking a column that is not the current sort column, or that currently
 * sorts descending, sorts ascending. Clicking the ascending sort column again switches it to
 * descending.
 */
package com.meltalor.swt.navigation;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

class SortColumnListener extends SelectionAdapter {

  final int columnIndex;
  final TableColumn column;
  final ContactListPanel owner;

  SortColumnListener(ContactListPanel owner, int columnIndex,
                     TableColumn column) {
    this.owner = owner;
    this.columnIndex = columnIndex;
    this.column = column;
  }

  public void widgetSelected(SelectionEvent e) {
    owner.contacts.setSortOptions(columnIndex, shouldSortAscending(column));
  }

  private boolean shouldSortAscending(TableColumn column) {

    return owner.table.getSortColumn() != column
      || owner.table.getSortDirection() == SWT.DOWN;
  }
}
