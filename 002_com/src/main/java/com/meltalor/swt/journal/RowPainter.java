/*
 * Paints the background of a table row cell itself. Selected rows use the table's selection colour
 * and other rows the list background. A selected row also gets its foreground colour set, chosen
 * by whether its item is checked.
 */
package com.meltalor.swt.journal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class RowPainter implements Listener {
    final TransactionTable table;

    RowPainter(TransactionTable table) {
        this.table = table;
    }

    public void handleEvent(Event event) {
        TableItem item = (TableItem) event.item;
        boolean selected = (event.detail & SWT.SELECTED) != 0;
        int bg = selected ? TransactionTable.SELECTION_BACKGROUND : SWT.COLOR_LIST_BACKGROUND;
        Device device = event.gc.getDevice();
        event.gc.setBackground(device.getSystemColor(bg));
        event.gc.fillRectangle(event.x, event.y, event.width, event.height);
        
        if (selected) {
            // A checked selected row gets the system selection foreground; an unchecked selected
            // row gets the table's highlightColor.
            Color fg = item.getChecked() ? device.getSystemColor(TransactionTable.SELECTION_FOREGROUND) :
                table.highlightColor;
            event.gc.setForeground(fg);
        }
        
        // Clearing SELECTED and FOCUSED stops SWT from drawing its native selection and focus over
        // the rectangle painted here.
        event.detail &= ~SWT.SELECTED;
        event.detail &= ~SWT.FOCUSED;
    }
}
