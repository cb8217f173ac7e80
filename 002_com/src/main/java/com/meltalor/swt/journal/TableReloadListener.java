package com.meltalor.swt.journal;

import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.util.Callback;

class TableReloadListener implements Callback {
    final TransactionTable table;

    TableReloadListener(TransactionTable table) {
        this.table = table;
    }

    /**
     * Refreshes the whole table on any reload; the source entity is not used.
     */
    public void onReload(LedgerEntity source) {
        table.refresh();
    }


    @Override
    public void onEvent(Object event) {
        // The event must be a LedgerEntity or null, otherwise ClassCastException.
        onReload((LedgerEntity) event);
    }
}
