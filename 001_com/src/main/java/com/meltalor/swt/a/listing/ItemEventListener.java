/*
 * Forwards every SWT event it is registered for directly to the owner table's handleTableEvent,
 * with no filtering of its own.
 */
package com.meltalor.swt.a.listing;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ItemEventListener implements Listener {
    ItemEventListener(TransactionTable owner) {
        this.owner = owner;
    }

    public void handleEvent(Event event) {
        owner.handleTableEvent(event);
    }

    final TransactionTable owner;
}
