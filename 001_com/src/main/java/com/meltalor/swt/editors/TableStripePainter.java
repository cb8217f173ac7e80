package com.meltalor.swt.editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;

/**
 * Where the table draws no grid lines, the empty area below its last row is drawn as striped
 * rows, so an empty or short table still reads as a table.
 */
class TableStripePainter implements PaintListener {
    final Table table;

    TableStripePainter(Table table) {
        this.table = table;
    }

    public void paintControl(PaintEvent e) {
        if (table.getLinesVisible()) {
            return;
        }
        Rectangle area = table.getClientArea();
        int rowHeight = table.getItemHeight();
        int count = table.getItemCount();
        int top = table.getHeaderHeight() + (count - table.getTopIndex()) * rowHeight;
        e.gc.setBackground(table.getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
        for (int row = count, y = top; y < area.y + area.height; row++, y += rowHeight) {
            if (row % 2 == 1) {
                e.gc.fillRectangle(area.x, y, area.width, rowHeight);
            }
        }
    }
}
