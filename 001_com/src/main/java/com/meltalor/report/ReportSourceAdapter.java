package com.meltalor.report;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger.LedgerModel;

/**
 * Exposes the selection model's current item as the document to report on.
 */
public final class ReportSourceAdapter implements DocumentSupplier {

    private final LedgerModel source;

    ReportSourceAdapter(final LedgerModel source) {
        this.source = source;
    }

    public DocumentBase getDocument() {
        return source.getSelectedItem();
    }
}
