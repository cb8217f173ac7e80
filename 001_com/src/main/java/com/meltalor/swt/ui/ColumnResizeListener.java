/*
 * Resize listener for one table or tree column that stores the column's width in preferences on
 * each resize, keyed by window name and column index through WindowLayouts.saveWidth.
 */
package com.meltalor.swt.ui;

import java.util.prefs.Preferences;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ColumnResizeListener extends ControlAdapter
{
    final Preferences pref;
    final String windowName;
    final TableColumnAdapter column;
    final int columnIndex;

    ColumnResizeListener(Preferences pref, String windowName,
            TableColumnAdapter column, int columnIndex) {
         this.pref = pref;
         this.windowName = windowName;
         this.column = column;
         this.columnIndex = columnIndex;
    }

    /**
     * Every resize event writes, so the last width reached is the one kept.
     */
    public void controlResized(ControlEvent e) {
        WindowLayouts.saveWidth(pref, windowName, column, columnIndex);
    }
}
