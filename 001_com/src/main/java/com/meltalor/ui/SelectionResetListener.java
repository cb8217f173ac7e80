package com.meltalor.ui;

import com.meltalor.util.Listener2;

/** Clears a table selection that no longer points at an existing row */
class SelectionResetListener implements Listener2 {

    final TransactionTableModel list;

    SelectionResetListener(TransactionTableModel list) {
        this.list = list;
    }

    public void onEvent(Object context) {
        // Reset the row selection
        if (list.selectedRow >= list.getRows().size()) {
            list.setSelectedRow(-1);
        }

        // Row listeners are notified in every case, even when the selection did not change.
        list.rowEvents.fireEmpty();
    }
}
