/*
 * Passes each selection event unchanged to the table's onSelection. Default selection falls
 * through to SelectionAdapter's empty method and does nothing.
 */
package com.meltalor.swt.journal;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleSelectionHandler extends SelectionAdapter {
    final TransactionTable table;


    ToggleSelectionHandler(TransactionTable table) {
        this.table = table;
    }

    @Override
    public void widgetSelected(SelectionEvent ev) {
        table.onSelection(ev);
    }
}
