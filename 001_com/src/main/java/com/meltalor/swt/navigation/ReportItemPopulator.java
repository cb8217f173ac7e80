/*
 * SetData handler for the reports table's virtual rows. It takes the row at the item's index from
 * the current report, stores it as the item's data, applies the bold font to rows whose type is
 * included in totals, and fills each cell through formatCell. It depends on the table's item count
 * matching the report's row count, which rebuildColumns sets. With no report, the item is left
 * blank.
 */
package com.meltalor.swt.navigation;

import com.meltalor.report2.ReportBase;
import com.meltalor.report2.ReportRow;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class ReportItemPopulator implements Listener {

  final ReportsPanel owner;

  ReportItemPopulator(ReportsPanel owner) {
    this.owner = owner;
  }

  public void handleEvent(Event event) {

    ReportBase report = owner.model.getReportSpec();
    if (report == null) {
      return;
    }
    TableItem item = (TableItem) event.item;
    int index = owner.table.indexOf(item);
    ReportRow row = report.getRows().get(index);
    item.setData(row);
    if (row.type.includeInTotal) {
      item.setFont(owner.boldFont);
    }
    String[] cells = row.cellTexts();
    for (int i = 0; i < cells.length; i++) {
      item.setText(i,
        owner.formatCell(row.indent, cells, i));
    }
  }
}
