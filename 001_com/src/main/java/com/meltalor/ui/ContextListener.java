/*
 * Passes each event to a SelectionChangeHandler visitor, then always fires an empty selection
 * event on the target model, whatever the visitor did.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.ContactBook;
import com.meltalor.util.Listener2;

class ContextListener implements Listener2 {
    final TransactionSelectionModel target;

    ContextListener(TransactionSelectionModel model) {
        this.target = model;
    }

    public void onEvent(Object event) {

        ContactBook.visit(event, new SelectionChangeHandler(this));
        this.target.selectionEvents.fireEmpty();
    }
}
