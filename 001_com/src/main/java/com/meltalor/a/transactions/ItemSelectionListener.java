package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.document.TransactionBatch;
import com.meltalor.util.Listener2;

class ItemSelectionListener implements Listener2 {
    final ExportWatcher owner;

    ItemSelectionListener(ExportWatcher parent) {
        owner = parent;
    }

    /**
     * Events the owner reports as applicable are skipped. Only the remaining ones become a line
     * passed to notifyItem.
     */
    public void onEvent(Object oldValue) {
        if (owner.isApplicable(oldValue))
            return;

        DocumentBase line = TransactionBatch.toLine(oldValue);

        ExportWatcher.notifyItem(owner, line);
    }
}
