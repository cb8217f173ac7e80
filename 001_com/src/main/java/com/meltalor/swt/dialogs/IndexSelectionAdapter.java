/*
 * When its widget is selected, stores this adapter's fixed index in the owning
 * VatTreatmentDialog's transaction VAT choice, then asks the dialog to refresh its fields.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class IndexSelectionAdapter extends SelectionAdapter {

    final int index;
    final VatTreatmentDialog owner;

    IndexSelectionAdapter(VatTreatmentDialog owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.transaction.vatChoice.setIndex(index);
        owner.refreshFields();
    }

}
