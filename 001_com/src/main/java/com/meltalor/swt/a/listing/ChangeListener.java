/*
 * Refreshes a TransactionTable on every event. onEvent casts its argument to DocumentBase, so a
 * non-null argument of any other type throws ClassCastException.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.util.Listener2;

class ChangeListener implements Listener2 {
    final TransactionTable table;

    ChangeListener(TransactionTable table) {
        this.table = table;
    }

    public void onUpdate(DocumentBase newDocument) {
        table.refresh();
    }

    public void onEvent(Object arg) {
        onUpdate((DocumentBase)arg);
    }
}
