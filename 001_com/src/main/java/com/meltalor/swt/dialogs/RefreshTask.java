/*
 * A Runnable that registers the purchase through PurchaseRegistrationDialog when run.
 */
package com.meltalor.swt.dialogs;

class RefreshTask implements Runnable {

    RefreshTask(PurchaseRegistrationDialog dialog) {
	this.owner = dialog;
    }

    public void run() {
	owner.registerPurchase();
    }

    private final PurchaseRegistrationDialog owner;
}
