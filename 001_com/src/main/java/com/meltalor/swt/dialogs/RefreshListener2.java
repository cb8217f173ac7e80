/*
 * Reloads the BankAccountDialog's account list whenever a Listener2 event fires, ignoring the
 * source object.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class RefreshListener2 implements Listener2 {

    RefreshListener2(BankAccountDialog bankAccountDialog) {
        this.owner = bankAccountDialog;
    }

    @Override
    public void onEvent(Object source) {
        this.owner.reloadAccounts();
    }

    private final BankAccountDialog owner;
}
