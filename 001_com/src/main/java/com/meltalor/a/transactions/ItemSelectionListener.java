package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.document.TransactionBatch;
import com.meltalor.ledger.ListUpdater;
import com.meltalor.util.Listener2;

public class ItemSelectionListener implements Listener2 {
    final ListUpdater owner;

    public ItemSelectionListener(ListUpdater parent) {
        owner = parent;
    }

    /**
     * Events the owner does not report as valid are skipped. Only the remaining ones become a line
     * passed to notifyItem.
     */
    public void onEvent(Object oldValue) {
        if (!owner.isRowValid(oldValue))
            return;

        DocumentBase line = TransactionBatch.toLine(oldValue);

        ListUpdater.notifyItem(owner, line);
    }
}
