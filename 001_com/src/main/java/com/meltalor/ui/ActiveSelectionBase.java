/*
 * Action whose state follows the selection of the host's open document. The constructor registers
 * a SelectionRefreshListener on the host's own host and calls refresh once. refresh drops the
 * ActionStateListener from the old selection, reads the current selection (null when no document
 * is open), attaches the listener there and notifies this action's listeners.
 */
package com.meltalor.ui;

import com.meltalor.document.TransactionActions2;
import com.meltalor.actions.Action2;
import com.meltalor.util.Listener2;

abstract class ActiveSelectionBase extends Action2 {

    final QuoteController host;

    private TransactionActions2 current = null;
    
    private final Listener2 listener = new ActionStateListener(this);

    public ActiveSelectionBase(final QuoteController dialogController) {
        super("");
        this.host = dialogController;
        this.host.host.addChangeListener(new SelectionRefreshListener(this));
        refresh();
    }
    
    private void attachListener() {
        if (current !=  null) {
            current.addListener(listener);
        }
    }
    
    private void detachListener() {
        if (current != null) {
            current.removeListener(listener);
        }
    }
    
    /**
     * Detaching before reassigning keeps the replaced selection from signalling this action.
     */
    final void refresh() {
        detachListener();
        this.current = currentSelection();
        attachListener();
        notifyListeners();
    }

    protected TransactionActions2 currentSelection() {
        return (this.host.host.isOpen()) ? this.host.host.getDocument()
                .getSelection() : null;
    }
}
