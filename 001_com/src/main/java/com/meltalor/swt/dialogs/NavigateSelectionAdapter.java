/*
 * Opens the owner's dialog when the control is selected. The event's details are ignored, and all
 * the work is done by openDialog.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NavigateSelectionAdapter extends SelectionAdapter {

    final InvoiceDialog owner;

    NavigateSelectionAdapter(InvoiceDialog _owner) {
        this.owner = _owner;
    }

    public void widgetSelected(SelectionEvent e) {
        owner.openDialog();
    }
}
