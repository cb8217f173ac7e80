/*
 * Fills virtual report table items on demand. The item's index picks a row from the model's
 * current report, and the row is stored as item data for the paint and click listeners. Rows whose
 * type is included in totals get the view's table font, and each cell is formatted with the row's
 * indent. It does nothing while no report is loaded.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.report2.ReportBase;
import com.meltalor.report2.ReportRow;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class TableItemFiller implements Listener {
  final ReportsView view;

  TableItemFiller(ReportsView view) {
    this.view = view;
  }

  public void handleEvent(Event event) {
    ReportBase report = view.model.getReportSpec();
    if (report == null) {
      return;
    }
    TableItem item = (TableItem) event.item;
    // The item index must be a valid row index in the report, so the table's item count has to
    // match the report's row count.
    int rowNumber = view.reportTable.indexOf(item);
    ReportRow row = report.getRows().get(rowNumber);
    item.setData(row);

    if (row.type.includeInTotal) {
      item.setFont(view.tableFont);
    }
    String[] cells = row.cellTexts();
    for (int colNum = 0; colNum < cells.length; ++colNum) {
      String cellValue = view.formatCell(row.indent, cells, colNum);
      item.setText(colNum, cellValue);
    }
  }
}
