/*
 * Listener that, on each event it receives, sets one table column's width to the table's full
 * client-area width, so the single column fills the visible table area.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

class ColumnResizeListener implements Listener {
  final TableColumn column;
  final Table table;
  final JobDepartmentDialog owner;

  ColumnResizeListener(JobDepartmentDialog owner, TableColumn column, Table table) {
    this.owner = owner;
    this.column = column;
    this.table = table;
  }

  @Override
  public void handleEvent(Event event) {
    column.setWidth(table.getClientArea().width);
  }
}
