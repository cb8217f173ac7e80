package com.meltalor.swt.a.listing;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Relays table selection events to the owning table's handleSelection.
 */
class SelectionForwarder extends SelectionAdapter {

    SelectionForwarder(TransactionTable owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.handleSelection(event);
    }

    final TransactionTable owner;

}
