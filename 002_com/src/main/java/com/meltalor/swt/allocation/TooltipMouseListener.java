/*
 * Keeps the table's tooltip in step with the mouse. On each move it finds the item under the
 * pointer and asks that item's data, cast to TooltipSource, for a tooltip. The tip is shown only
 * when the pointer is inside the first column's text; otherwise the tooltip is cleared.
 */
package com.meltalor.swt.allocation;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import com.meltalor.ui.actions.TooltipSource;

class TooltipMouseListener implements MouseMoveListener {

    final Table table;

    final AllocationWindow owner;

    TooltipMouseListener(AllocationWindow owner, Table table) {
        this.owner = owner;
        this.table = table;
    }

    public void mouseMove(MouseEvent e) {
        final Point location = new Point(e.x, e.y);

        final TableItem item = table.getItem(location);

        if (item != null) {
            // Every item's data must be a TooltipSource, or this line throws ClassCastException.
            final String tip = ((TooltipSource) item.getData()).getTooltip();

            // only show the tooltip while hovering over the first column's text
            if (tip != null && item.getTextBounds(0).contains(location)) {
                table.setToolTipText(tip);
                return;
            }
        }

        table.setToolTipText(null);
    }

}
