package com.meltalor.swt.accounts.tree;

import com.meltalor.report.ReportColumn;
import com.meltalor.report2.ReportRow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/**
 * Custom cell painting that replaces the native selection look in the report table. Only selected
 * rows and spanning rows are touched. A selected cell gets a flat fill in one of two fixed
 * colours, chosen by whether the row can open a link while the table has focus. The selection and
 * focus flags are then cleared so that no native highlight is drawn over it. In a spanning row,
 * each left-aligned column's native drawing is cancelled and replaced by drawing the first
 * column's text.
 */
class RowPaintListener implements Listener {
  final ReportsView view;

  RowPaintListener(ReportsView view) {
    this.view = view;
  }

  @Override
  public void handleEvent(Event event) {
    // The hot (hover) flag is always cleared, so the native hover highlight is never drawn.
    event.detail &= ~SWT.HOT;
    boolean selected = (event.detail & SWT.SELECTED) != 0;
    ReportRow row = (ReportRow) event.item.getData();
    if (!selected && !row.spanning) {
      return;
    }
    GC gc = event.gc;
    Color background = pickBackground(gc, row);
    gc.setBackground(background);
    if (selected) {
      gc.fillRectangle(gc.getClipping());
    }
    gc.setBackground(view.reportTable.getBackground());
    gc.setForeground(view.reportTable.getForeground());
    // pickBackground allocates a new Color on every paint, so it is disposed here once the GC no
    // longer uses it.
    background.dispose();
    event.detail &= ~SWT.SELECTED;
    event.detail &= ~SWT.FOCUSED;

    if (row.spanning) {
      ReportColumn column = (ReportColumn)
          view.reportTable.getColumn(event.index).getData();
      if (!column.rightAligned) {
        TableItem item = (TableItem) event.item;
        Rectangle bounds = item.getBounds(0);
        FontMetrics fontMetrics = gc.getFontMetrics();
        int height = fontMetrics.getHeight();
        // Text is centred vertically: a 20-pixel row with a font height of 14 places it 3 pixels
        // below the row's top.
        event.gc.drawText(item.getText(0), bounds.x,
            bounds.y + (bounds.height - height) / 2, true);
        event.doit = false;
      }
    }
  }

  private Color pickBackground(GC gc, ReportRow row) {
    if (view.model.canOpenLink(row) &&
        view.reportTable.isFocusControl()) {
      return new Color(gc.getDevice(), 0xE8, 0xF2, 0xFE);
    } else {
      return new Color(gc.getDevice(), 0xE9, 0xE9, 0xE9);
    }
  }
}
