/*
 * Calls InvoiceDialog.refresh() on every event it receives; the event object itself is ignored.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class RefreshCallback3 implements Listener2 {

    RefreshCallback3(InvoiceDialog owner) {
        this.owner = owner;
    }

    public void onEvent(Object event) {
        owner.refresh();
    }

    final InvoiceDialog owner;

}
