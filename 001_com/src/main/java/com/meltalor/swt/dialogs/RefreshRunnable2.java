package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.VatPaymentEditor;

/**
 * Runs after the VAT return wizard has closed with the payment option ticked: hands over to the
 * wizard's finish action, which records the payment of the return's period.
 */
class RefreshRunnable2 implements Runnable {
    final VatReturnWizard owner;
    final VatPaymentEditor payment;

    RefreshRunnable2(VatReturnWizard owner, VatPaymentEditor payment) {
        this.owner = owner;
        this.payment = payment;
    }

    public void run() {
        owner.onFinish.run();
    }
}
