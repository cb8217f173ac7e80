/*
 * On a default selection (double-click or Enter) in the report table, opens the link of the first
 * selected row when the model says that row can open one. An empty selection does nothing.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.report2.ReportRow;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableItem;

class TableDoubleClickAdapter extends SelectionAdapter {
  final ReportsView view;

  TableDoubleClickAdapter(ReportsView view) {
    this.view = view;
  }

  public void widgetDefaultSelected(SelectionEvent e) {
    TableItem[] items = view.reportTable.getSelection();
    if (items.length == 0) {
      return;
    }

    ReportRow row = (ReportRow) items[0].getData();
    if (view.model.canOpenLink(row)) {
      view.model.openLink(row);
    }
  }
}
