/*
 * Listener that, on any event, copies the date field's text into the invoice model via setDate;
 * the event value is not read.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class TextValueListener implements Listener2<String> {
    TextValueListener(InvoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(String value) {
        owner.invoiceModel.setDate(owner.dateField.getText());
    }

    private final InvoiceDialog owner;
}
