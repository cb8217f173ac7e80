package com.meltalor.swt.a.listing;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Relays table selection events to the owning table's notifySelected.
 */
class SelectionForwarder extends SelectionAdapter {

    SelectionForwarder(TransactionTable owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.notifySelected(event);
    }

    final TransactionTable owner;

}
