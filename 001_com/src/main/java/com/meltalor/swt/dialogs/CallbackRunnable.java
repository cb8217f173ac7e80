/*
 * Runnable that calls saveTransaction on the held VAT payment editor when run; the owning dialog
 * reference is stored but run never reads it.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.VatPaymentEditor;

class CallbackRunnable implements Runnable {
    final VatPaymentEditor vatReturn;
    final VatReturnDialog owner;

    CallbackRunnable(VatReturnDialog owner, VatPaymentEditor vatReturn) {
        this.owner = owner;
        this.vatReturn = vatReturn;
    }

    public void run() {
        vatReturn.saveTransaction();
    }
}
