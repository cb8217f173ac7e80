/*
 * When run, passes the stored contact to the loader's load method, which lets the caller defer the
 * load until the runnable is executed.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;
import com.meltalor.model.data.ContactLoader;

class DeferredLoadRunnable implements Runnable {
    final ContactLoader loader;
    final Contact2 data;
    final ContactLookup owner;

    DeferredLoadRunnable(final ContactLookup owner, final ContactLoader handler,
            final Contact2 data2){
        this.owner = owner;
    loader = handler;
    data=data2;
}public void run(){
    loader.load(data);
}

}
