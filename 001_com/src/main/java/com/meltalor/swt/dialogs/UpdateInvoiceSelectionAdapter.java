/*
 * Selection handler that asks the invoice dialog's model to prompt for VAT per line each time the
 * control is selected.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class UpdateInvoiceSelectionAdapter extends SelectionAdapter {
    final InvoiceDialog owner;
    UpdateInvoiceSelectionAdapter(InvoiceDialog owner) {
        this.owner = owner;
    }
    public void widgetSelected(SelectionEvent e) {
        owner.invoiceModel.promptVatPerLine();
    }
}
