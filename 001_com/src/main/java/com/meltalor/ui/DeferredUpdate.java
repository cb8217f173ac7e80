/*
 * Runnable that, when run, opens the stored ledger session in the stored document controller,
 * leaving the timing to whoever runs it.
 */
package com.meltalor.ui;

import com.meltalor.document.DocumentSession;

class DeferredUpdate implements Runnable {

    final DocumentController screen;
    final DocumentSession ledger;

    DeferredUpdate( DocumentController screen, DocumentSession ledger )
    {
        this.screen = screen;
        this.ledger = ledger;
    }

    public void run()
    {
        screen.open( ledger );
    }

}
