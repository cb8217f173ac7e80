package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Turns the flat rate of the VAT treatment on or off with its checkbox.
 */
class FlatRateCheckListener extends SelectionAdapter {
    final VatTreatmentDialog owner;

    FlatRateCheckListener(VatTreatmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.transaction.setCustomEnabled(owner.flatRateCheckbox.getSelection());
        owner.refreshFields();
    }
}
