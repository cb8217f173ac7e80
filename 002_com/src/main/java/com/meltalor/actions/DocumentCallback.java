package com.meltalor.actions;

import com.meltalor.ledger.view.Document;
import com.meltalor.util.Listener2;

class DocumentCallback implements Listener2 {

    final LogInOutAction action;

    DocumentCallback(LogInOutAction action) {
        this.action = action;
    }

    public void accept(Document document) {
        action.session.process(document);
    }

    /**
     * Events must be Document instances; anything else fails the cast with ClassCastException.
     */
    public void onEvent(Object event) {
        accept((Document) event);
    }

}
