/*
 * Mouse-move listener that shows a row's reference as the table tooltip while the pointer is over
 * that row's first-column text, and clears the tooltip otherwise.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import com.meltalor.a.editors.ColumnValue;

class TableTooltipListener implements MouseMoveListener {
    final Table table;
    final AllocationDialog owner;
    TableTooltipListener(AllocationDialog owner, Table table) {
        this.owner = owner;
        this.table = table;
    }
    public void mouseMove(MouseEvent e) {
        Point eventPoint = new Point(e.x, e.y);
        TableItem item = table.getItem(eventPoint);
        if (item != null) {
            ColumnValue data = (ColumnValue)item.getData();
            String ref = data.getReference();
            if (ref != null) {
                // Only the text bounds of column 0 count, so hovering over other columns or blank
                // space beside the text clears the tooltip.
                if (item.getTextBounds(0).contains(eventPoint)) {
                    table.setToolTipText(ref);
                    return;
                }
            }
        }
        // Reached for no row, a row without a reference, or a point outside the text.
        table.setToolTipText(null);
    }
}
