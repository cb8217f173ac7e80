/*
 * Turns the day combo's selection into a day of the month on the terms model.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionIndexListener extends SelectionAdapter {

    SelectionIndexListener(TermsDialog terms) {
	this.owner = terms;
    }
    
    public void widgetSelected(SelectionEvent arg0) {
	
	// Indices start at zero, so index 0 becomes day 1 and index 27 becomes day 28; with nothing
	// selected SWT returns -1, giving 0.
	int dayOfMonth = owner.dayCombo.getSelectionIndex() + 1;
	owner.model.setDay(dayOfMonth);
    }
    
    private final TermsDialog owner;
}
