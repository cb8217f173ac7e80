package com.meltalor.ui;

import com.meltalor.transaction.view.Document;

/**
 * Applies the document captured at construction to the owner when run.
 */
final class ApplyBankRunnable implements Runnable {
    final AppContext owner;
    final Document value;

    ApplyBankRunnable(final AppContext main, final Document account){
        owner = main;
    value=account;
}public void run(){
    owner.applyBank(value);
}

}
