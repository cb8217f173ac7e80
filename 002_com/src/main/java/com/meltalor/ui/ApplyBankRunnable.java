/*
 * When run, passes the stored session to the controller's applyBank, so whoever executes the
 * runnable decides when that happens.
 */
package com.meltalor.ui;

import com.meltalor.document.DocumentSession;

final class ApplyBankRunnable implements Runnable {
    final DocumentController owner;
    final DocumentSession value;

    ApplyBankRunnable(final DocumentController main, final DocumentSession account){
        owner = main;
    value=account;
}public void run(){
    owner.applyBank(value);
}

}
