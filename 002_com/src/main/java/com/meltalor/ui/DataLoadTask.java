/*
 * Runnable that passes the payment terms given at construction to the opener's load on whichever
 * thread runs it.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.view.DocumentOpener;
import com.meltalor.invoicing.PaymentTerms;

class DataLoadTask implements Runnable {

    final DocumentOpener loader;

    final PaymentTerms data;

    final DocumentHost owner;

    DataLoadTask(
            DocumentHost owner, DocumentOpener loader, PaymentTerms data) {
        this.owner = owner;
        this.loader = loader;
        this.data = data;
    }

    public void run() {
        loader.load(data);
    }

}
