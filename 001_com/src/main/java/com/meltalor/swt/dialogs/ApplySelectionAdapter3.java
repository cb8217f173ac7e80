/*
 * Selection handler that copies the VAT-registered checkbox state into the contact dialog's model,
 * then calls loadData so the dialog shows the changed model.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ApplySelectionAdapter3 extends SelectionAdapter {
    ApplySelectionAdapter3(ContactDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.model.setVatRegistered(owner.vatRegisteredButton.getSelection());
        owner.loadData();
    }

    private final ContactDialog owner;
}
