/*
 * On any event, stores the text dialog's text and its set-as-default choice as the invoice model's
 * extra info; the event parameter is not used.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.ui.DefaultTextDialog;
import com.meltalor.util.Listener2;

class TermsSaveCallback implements Listener2 {
    final DefaultTextDialog dialog;
    final InvoiceDialog owner;

    TermsSaveCallback(InvoiceDialog owner, DefaultTextDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onEvent(Object param) {
        String terms = dialog.getText();
        owner.invoiceModel.setExtraInfo(terms, dialog.isSetAsDefault());
    }
}
