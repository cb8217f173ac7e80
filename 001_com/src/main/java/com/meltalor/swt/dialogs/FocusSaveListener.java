/*
 * Saves the journal memo text into the invoice model's extra details whenever that field loses
 * focus.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusSaveListener extends FocusAdapter {

    FocusSaveListener(InvoiceDialog owner) {
	this.owner = owner;
    }
    
    public void focusLost(FocusEvent arg0) {
	owner.invoiceModel.setExtraDetails(owner.journalMemoText.getText());
    }

    private final InvoiceDialog owner;
}
