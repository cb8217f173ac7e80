/*
 * Table model over the history of the session's selection, presented in reverse through
 * TransactionRows. It tracks one selected row index and fires the selected TransactionDocument, or
 * null, on dataEvents each time that index is set. A SelectionResetListener is registered on the
 * session selection at construction.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.document.DocumentSession;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.ReversedList;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

public class TransactionTableModel {
    private final DocumentSession book;
    /**
     * Fixed, unmodifiable column definitions that every model shares.
     */
    private static final List COLUMNS = Collections.unmodifiableList(Arrays
            .asList(new Column[] { new Column(0, "Date"),
                    new Column(1, "User Name"), new Column(1, "Action"), }));
    final ListenerSet rowEvents = new ListenerSet();
    private final ListenerSet dataEvents = new ListenerSet();
    private final AbstractList rows = new TransactionRows(this);
    int selectedRow;

    public TransactionTableModel(final DocumentSession book,
            final ListenerSet changes) {
        this.book = book;
        final SelectionResetListener listener = new SelectionResetListener(this);
        book.getSelection().addListener(listener);
        // Starts with no row selected, which also fires a null selection on dataEvents.
        setSelectedRow(-1);
    }

    public List getRows() {
        return rows;
    }

    final List getTransactions() {
        // Wrapped in a new ReversedList on every call, so row indexes are read against the history
        // as it is at that moment.
        return new ReversedList(book.getSelection().getHistory());
    }

    // -1 means no row is selected.
    public void setSelectedRow(final int row) {
        // Accepts values from -1 up to size minus one. With 3 rows, 3 fails the first check and -2
        // fails the second, each with IllegalArgumentException.
        Validate.isTrue(row < getRows().size());
        Validate.isTrue(row >= -1);

        selectedRow = row;
        dataEvents.fire(getSelectedTransaction());
    }

    public ListenerRegistry getRowEvents() {
        return rowEvents;
    }

    public ListenerRegistry getDataEvents() {
        return dataEvents;
    }

    public TransactionDocument getSelectedTransaction() {
        // With -1 this returns null without touching the history; any other index is looked up in
        // a fresh reversed view.
        return selectedRow == -1 ? null
                : (TransactionDocument) getTransactions().get(selectedRow);
    }

    public DocumentSession getBook() {
        return book;
    }
}
