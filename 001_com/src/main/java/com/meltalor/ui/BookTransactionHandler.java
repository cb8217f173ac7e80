package com.meltalor.ui;

import com.meltalor.actions.Action2;
import com.meltalor.util.Listener2;

// Sets or clears the action of an AbstractNewItemAction depending on whether
// a document is open.
class BookTransactionHandler implements Listener2 {

    final QuoteController owner;
    final AbstractNewItemAction editor;

    BookTransactionHandler(AbstractNewItemAction editor, QuoteController owner) {
        this.editor = editor;
        this.owner = owner;
    }

    public void onEvent(Object context) {
        // Re-evaluated on every notification: an open document gets a fresh template action, a
        // closed one clears it.
        if (editor.owner.host.isOpen()) {
            editor.setCurrent(editor.getTemplate());
        } else {
            // The cast selects the Action2 overload of setAction for null.
            editor.setCurrent((Action2) null);
        }
    }
}
