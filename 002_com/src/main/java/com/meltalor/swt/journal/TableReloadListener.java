/*
 * Refreshes the whole table on every notification. The event must be a DocumentBase, or the cast
 * throws, and its contents are not consulted.
 */
package com.meltalor.swt.journal;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.util.Listener2;

class TableReloadListener implements Listener2 {
    final TransactionTable table;

    TableReloadListener(TransactionTable table) {
        this.table = table;
    }

    public void onReload(DocumentBase source) {
        table.refresh();
    }


    @Override
    public void onEvent(Object event) {
        onReload((DocumentBase) event);
    }
}
