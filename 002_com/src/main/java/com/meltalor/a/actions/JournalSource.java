package com.meltalor.a.actions;

import com.meltalor.ledger2.TaxableItem;
import com.meltalor.ledger.transaction.Document;
import com.meltalor.a.report.RemittanceDocument;

/** Report source for a single taxable item. */
class JournalSource extends RemittanceDocument {

    @Override
    protected Document getSource() {
        // The source is the root document of the host frame's context, whatever the item is.
        return view.host.frame.context.root;
    }

    /**
     * Returns the item.
     * @return the item.
     */
    @Override
    public TaxableItem selectedDocuments() {
        // The report always covers just this one item.
        return item;
    }

    JournalSource(JournalView owner, TaxableItem individual) {
        view = owner;
        item = individual;
    }

    final JournalView view;
    final TaxableItem item;
}
