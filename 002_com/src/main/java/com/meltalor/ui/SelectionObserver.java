/*
 * Action that keeps one listener attached to the editor's current observable selection. The
 * constructor registers a CallbackListener on the editor and calls refresh once, and refresh moves
 * the listener to a new source. execute dispatches a ForwardingRunnable through the editor's
 * update events after calling setActive(false).
 */
package com.meltalor.ui;

import com.meltalor.ledger2.view.ObservableSelection;
import com.meltalor.actions.BaseAction;
import com.meltalor.util.Listener2;

/**
 * Action that follows the selection of the owner's editor and is notified
 * when it changes.
 */
abstract class SelectionObserver extends BaseAction {

    final TransactionHolder owner;

    /**
     * Null when the editor is not quote-like; attachListener and detachListener then do nothing.
     */
    private ObservableSelection selection = null;

    /**
     * A single instance is reused, so removeListener on the old selection removes the same object
     * that addListener attached.
     */
    private final Listener2 listener = new ForwardingHandler(this);

    public SelectionObserver(TransactionHolder owner) {
        super("", false);
        this.owner = owner;
        owner.editor.addListener(new CallbackListener(this, owner));
        // Runs from the constructor, so an override of createSource is called before any subclass
        // constructor body has run.
        refresh();
    }

    @Override
    protected final void execute() {
        owner.editor.getUpdateEvents().events.setActive(false).dispatch(
                new ForwardingRunnable(this));
    }

    protected abstract void onChanged();

    private void attachListener() {
        if (selection != null)
            selection.addListener(listener);
    }

    private void detachListener() {
        if (selection != null)
            selection.removeListener(listener);
    }

    /**
     * Moves the listener to the current selection source and fires a change.
     */
    final void refresh() {
        // Detaching must happen before selection is replaced; otherwise the old source would keep
        // a listener that could no longer be reached for removal.
        detachListener();
        selection = createSource();
        attachListener();
        fireChanged();
    }

    protected ObservableSelection createSource() {
        return owner.editor.isQuoteLike() ? owner.editor.runTypeAction()
                .getSelection() : null;
    }
}
