package com.meltalor.ui;

import com.meltalor.reports.AbstractPanel;
import com.meltalor.util.Listener2;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import org.apache.commons.lang.Validate;

/**
 * Follows the controller's active panel and reports panel switches and that panel's table model
 * events through one listener set.
 */
public class ActiveBookHolder {
    private DocumentController book;
    ListenerSet changes = new ListenerSet();
    private Listener2 bookListener = new RefreshListener(this);
    private AbstractPanel activeBook = null;

    public ActiveBookHolder(final DocumentController book) {
        Validate.notNull(book);
        this.book = book;
        book.addChangeListener(new RebuildListener(this));
        refresh();
    }

    final void refresh() {
        // The listener is detached from the previous panel before switching.
        if (this.activeBook != null) {
            this.activeBook.getChangeEvents().removeListener(bookListener);
        }
        this.activeBook = book.getCurrentPanel();
        if (activeBook != null) {
            activeBook.getChangeEvents().addListener(bookListener);
        }
        // Fires even when the active panel did not change.
        changes.fireEmpty();
    }

    public String getActiveBookName() {
        // Empty name when no panel is active.
        return activeBook == null ? "" : activeBook.getTitle();
    }

    public ListenerRegistry getNotifier() {
        return changes;
    }
}
