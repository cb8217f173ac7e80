package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The "leave the financial year unchanged" radio button: selecting it sets mode 0.
 */
class RadioSelectionListener extends SelectionAdapter {
    final FinancialYearDialog owner;

    RadioSelectionListener(FinancialYearDialog owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent e) {
        if (owner.unchangedButton.getSelection()) {
            owner.model.setMode(0);
            owner.refreshControls();
        }
    }
}
