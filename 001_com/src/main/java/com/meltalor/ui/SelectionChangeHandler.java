/*
 * Clears the target's cached items before each selection so they are rebuilt for the new contact.
 * A single item, or the first of a pair, becomes the selection, and a plain value selects nothing.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;
import com.meltalor.util.Visitor;

class SelectionChangeHandler implements Visitor {
    final ContextListener owner;

    SelectionChangeHandler(final ContextListener contextListener) {
        owner = contextListener;
    }

    public void visitItem(final Object contact) {
        owner.target.cachedItems = null;
        owner.target.selectItem((Contact2) contact);
    }

    public void visitPair(final Object first, final Object second) {
        owner.target.cachedItems = null;
        owner.target.selectItem((Contact2) first);
    }

    public void visitValue(final Object value) {
        owner.target.cachedItems = null;
        owner.target.selectItem(null);
    }
}
