/*
 * Closes the owning InvoiceDialog's window whenever a Listener2 event arrives, whichever source
 * raised it.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class ChangeNotifierB implements Listener2 {

    ChangeNotifierB(InvoiceDialog owner) {
	this.owner = owner;
    }

    @Override
    public void onEvent(Object source) {
	owner.closeWindow();
    }

    private final InvoiceDialog owner;
}
