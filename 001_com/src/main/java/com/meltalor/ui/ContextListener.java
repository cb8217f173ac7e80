package com.meltalor.ui;

import com.meltalor.invoicing.ContactRegistry;
import com.meltalor.util.Listener2;

class ContextListener implements Listener2 {
    final TransactionSelectionModel target;

    ContextListener(TransactionSelectionModel model) {
        this.target = model;
    }

    /**
     * The handler is attached to the event before selectionEvents fires.
     */
    public void onEvent(Object event) {

        ContactRegistry.attachListener(event, new SelectionChangeHandler(this));
        this.target.selectionEvents.fire();
    }
}
