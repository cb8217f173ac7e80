/*
 * On each selection, copies the checked state of the owner's keepOpenItem into the invoice model's
 * auto-fill setting, so the two stay in step.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BalanceSelectionListener extends SelectionAdapter {

    final InvoiceDialog owner;

    BalanceSelectionListener(InvoiceDialog owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.invoiceModel.setAutoFill(owner.keepOpenItem.getSelection());
    }

}
