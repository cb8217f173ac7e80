/*
 * Copies the same-address checkbox state into the owner's model, then reloads the owner's data.
 * The model is updated first so that loadData sees the new value.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ApplySelectionAdapter extends SelectionAdapter {

    final ContactDialog owner;

    ApplySelectionAdapter(ContactDialog _owner) {
        this.owner = _owner;
    }

    public void widgetSelected(SelectionEvent e) {
        owner.model.setSameAddress(owner.sameAddressButton.getSelection());
        owner.loadData();
    }
}
