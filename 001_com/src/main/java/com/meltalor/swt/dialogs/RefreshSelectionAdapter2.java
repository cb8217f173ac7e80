/*
 * Selection handler that copies the selection state of the invoice dialog's update-price item into
 * the model's auto-populate-prices setting.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshSelectionAdapter2 extends SelectionAdapter {

    final InvoiceDialog owner;
    RefreshSelectionAdapter2(InvoiceDialog owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent e) {
        owner.invoiceModel.setAutoPopulatePrices(owner.updatePriceItem.getSelection());
    }

}
