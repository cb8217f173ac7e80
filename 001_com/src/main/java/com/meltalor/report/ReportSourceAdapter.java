/*
 * Exposes a SelectionModel as a DocumentSupplier; getDocument reads the model's selected item on
 * every call, without caching it.
 */
package com.meltalor.report;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.a.transactions.SelectionModel;

public final class ReportSourceAdapter implements DocumentSupplier {

    private final SelectionModel source;

    ReportSourceAdapter(final SelectionModel source) {
        this.source = source;
    }

    public DocumentBase getDocument() {
        return source.getSelectedItem();
    }
}
