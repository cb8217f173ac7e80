/*
 * On focus loss, copies the ship-to field's text into the invoice model's address.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class NameCommitListener extends FocusAdapter {
    
    NameCommitListener(InvoiceDialog owner) {
	this.owner = owner;
    }

    public void focusLost(FocusEvent arg0) {
	owner.invoiceModel.setAddress(owner.shipToText.getText());
    }

    private final InvoiceDialog owner;
}
