/*
 * Reacts to selection of the start-new button by switching the year model's mode.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleSelectionListener extends SelectionAdapter {

    ToggleSelectionListener(FinancialYearDialog owner) {
	this.owner = owner;
    }

    public void widgetSelected(SelectionEvent arg0) {
	// Selection events can also arrive on deselection, so mode 1 is set and the controls refreshed
	// only while the button is selected.
	if (owner.startNewButton.getSelection()) {
	    owner.model.setMode(1);
	    owner.refreshControls();
	}
    }

    private final FinancialYearDialog owner;
}
