/*
 * A read-only view of one transaction document for display. The user name, formatted timestamp and
 * description come straight from the document, and getItems wraps this view in a new
 * TransactionRowList on every call.
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.ui.Formats;

import java.util.List;

public class DataFieldView {
    final TransactionDocument document;

    public final String getName() {
        return document.getUserName();
    }

    public final String getFormattedDate() {
        return Formats.formatTimestamp(document.getDate());
    }

    public final String getDescription() {
        return document.getDescription();
    }

    public final List getItems() {
        return new TransactionRowList(this);
    }

    public DataFieldView(TransactionDocument document) {
        this.document = document;
    }
}
