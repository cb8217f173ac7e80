package com.meltalor.swt.editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;

/**
 * A table taking the focus with rows but no selection selects its first row, so the keyboard has
 * a row to work on. The table's selection listeners are told, as for a click: setSelection alone
 * sends no event, and the invoice editor's selected line would stay unset under a selected row.
 */
class TableFocusSelector extends FocusAdapter {
    final Table table;

    TableFocusSelector(Table table) {
        this.table = table;
    }

    public void focusGained(FocusEvent e) {
        if (table.getItemCount() > 0 && table.getSelectionCount() == 0) {
            table.setSelection(0);
            Event event = new Event();
            event.item = table.getItem(0);
            table.notifyListeners(SWT.Selection, event);
        }
    }
}
