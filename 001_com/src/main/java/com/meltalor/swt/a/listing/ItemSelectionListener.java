/*
 * Maps the period combo's selected index to the DateFilter at the same position in the model's
 * allowed date kinds and sets it on the model. The combo's items must follow that list's order.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.ui.transactions.DateFilter;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ItemSelectionListener extends SelectionAdapter {
    final FilterPanel owner;

    ItemSelectionListener(FilterPanel filterPanel) {
        this.owner = filterPanel;
    }

    @Override public void widgetSelected(SelectionEvent e) {
        int index = owner.periodCombo.getSelectionIndex();
        DateFilter filter = owner.model.getAllowedDateKinds().get(index);
        owner.model.setDateFilter(filter);
    }
}
