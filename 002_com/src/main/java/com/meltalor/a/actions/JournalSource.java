package com.meltalor.a.actions;

import com.meltalor.invoicing.Document3;
import com.meltalor.document.DocumentSession;
import com.meltalor.a.report.RemittanceDocument;

/** Report source for a single taxable item. */
class JournalSource extends RemittanceDocument {

    @Override
    protected DocumentSession getSource() {
        // The source is the root document of the host frame's context, whatever the item is.
        return view.host.frame.context.root;
    }

    /**
     * Returns the item.
     * @return the item.
     */
    @Override
    public Document3 selectedDocuments() {
        // The report always covers just this one item.
        return item;
    }

    JournalSource(JournalView owner, Document3 individual) {
        view = owner;
        item = individual;
    }

    final JournalView view;
    final Document3 item;
}
