/*
 * Copies the invoice number text into the InvoiceDialog's model when the field loses focus, so
 * typing alone leaves the model unchanged.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FieldFocusLostHandler extends FocusAdapter {
    final InvoiceDialog owner;

    FieldFocusLostHandler(InvoiceDialog invoiceDialog) {
        owner = invoiceDialog;
    }

    public void focusLost(FocusEvent e) {
        owner.invoiceModel.setNumber(owner.invoiceNoText.getText());
    }
}
