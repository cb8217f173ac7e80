/*
 * Draws short horizontal rules on right-aligned report cells as the table paints them. It reads
 * the row and column objects stored as item data and column data. It draws a rule at the cell's
 * top edge when the row type is underlined or the previous row has a double border. It draws
 * another rule at the bottom edge when the row's own type has a double border.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.report.ReportColumn;
import com.meltalor.report2.ReportRow;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class ColumnDecorationListener implements Listener {
  final int offset;
  final ReportsView view;

  ColumnDecorationListener(ReportsView view, int rightMargin) {
    this.view = view;
    this.offset = rightMargin;
  }

  @Override
  public void handleEvent(Event event) {
    Rectangle bounds = ((TableItem) event.item).getTextBounds(
        event.index);
    ReportRow row = (ReportRow) event.item.getData();
    ReportColumn column =
        (ReportColumn) view.reportTable.getColumn(event.index).getData();
    if (column.rightAligned) {
      if (row.type.underlined || isGroupStart(event)) {
        drawUnderline(event.gc, bounds, bounds.y);
      }
      if (row.type.doubleBorder) {
        int y = bounds.y + bounds.height;
        drawUnderline(event.gc, bounds, y - 1);
      }
    }
  }

  private boolean isGroupStart(Event event) {
    int rowNum = view.reportTable.indexOf((TableItem) event.item);
    // The first row has no predecessor, so it never counts as the start of a group.
    if (rowNum == 0) {
      return false;
    }
    ReportRow prev = view.model.getReportSpec()
        .getRows().get(rowNum - 1);
    return prev.type.doubleBorder;
  }

  private void drawUnderline(GC gc, Rectangle bounds, int y) {
    // The rule is offset+1 pixels long and ends on the cell's last pixel. With x 10, width 80 and
    // offset 40, it runs from 49 to 89.
    int right = bounds.x + bounds.width - 1;
    gc.drawLine(right - offset, y, right, y);
  }
}
