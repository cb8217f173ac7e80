/*
 * Paints row backgrounds itself and clears the selection and focus flags on the event.
 */
package com.meltalor.swt.a.listing;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class RowPainter implements Listener {
    RowPainter(TransactionTable owner) {
        this.owner = owner;
    }

    public void handleEvent(Event e) {
        TableItem item = (TableItem) e.item;
        boolean hot = (e.detail & SWT.SELECTED) != 0;
        // Both values are used as SWT system color ids: TransactionTable.ROW_HEIGHT for selected
        // rows and 25 for all others.
        int background = hot ? TransactionTable.ROW_HEIGHT : 25;
        Device d = e.gc.getDevice();
        e.gc.setBackground(d.getSystemColor(background));
        e.gc.fillRectangle(e.x, e.y, e.width, e.height);
        if (hot) {
            // A checked, selected row gets a system color for its text, and an unchecked one gets
            // the owner's highlight color. Unselected rows keep the default foreground.
            Color color = item.getChecked() ? d
                    .getSystemColor(TransactionTable.HEADER_OFFSET) : owner.highlightColor;
            e.gc.setForeground(color);
        }
        // Clearing SELECTED and FOCUSED in detail stops SWT from drawing its own selection and
        // focus over the background painted here.
        e.detail &= ~SWT.SELECTED;
        e.detail &= ~SWT.FOCUSED;
    }
    final TransactionTable owner;
}
