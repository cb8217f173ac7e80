/*
 * Copies the Advanced Filter checkbox state into the ledger model through setOpenEnded each time
 * the box is toggled.
 */
package com.meltalor.swt.a.listing;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AdvancedFilterListener extends SelectionAdapter {
    AdvancedFilterListener(FilterPanel owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.dataSource.setOpenEnded(owner.advancedButton.getSelection());
    }

    final FilterPanel owner;
}
