package com.meltalor.actions;

import com.meltalor.document.DocumentSession;
import com.meltalor.util.Listener2;

class DocumentCallback implements Listener2 {

    final LogInOutAction action;

    DocumentCallback(LogInOutAction action) {
        this.action = action;
    }

    public void accept(DocumentSession document) {
        action.session.process(document);
    }

    /**
     * Events must be DocumentSession instances; anything else fails the cast with ClassCastException.
     */
    public void onEvent(Object event) {
        accept((DocumentSession) event);
    }

}
