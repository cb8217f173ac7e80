package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A change of business type shows or hides the company number.
 */
class HandleSelectionListener extends SelectionAdapter {
    final CompanyDetailsPanel owner;

    HandleSelectionListener(CompanyDetailsPanel owner) {
        this.owner = owner;
    }

    @Override public void widgetSelected(SelectionEvent e) {
        owner.updateCompanyFields();
    }
}
