package com.meltalor.swt.editors;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Table;

/**
 * A table taking the focus with rows but no selection selects its first row, so the keyboard has
 * a row to work on.
 */
class TableFocusSelector extends FocusAdapter {
    final Table table;

    TableFocusSelector(Table table) {
        this.table = table;
    }

    public void focusGained(FocusEvent e) {
        if (table.getItemCount() > 0 && table.getSelectionCount() == 0) {
            table.setSelection(0);
        }
    }
}
