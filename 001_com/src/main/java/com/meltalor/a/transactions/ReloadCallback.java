/*
 * A listener that, on any event, asks the held ListUpdater to detach its listeners, ignoring the
 * event argument.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger.ListUpdater;
import com.meltalor.util.Listener2;

public class ReloadCallback implements Listener2 {
    final ListUpdater target;

    public ReloadCallback(ListUpdater target) {
        this.target = target;
    }

    @Override
    public void onEvent(Object arg) {
        target.detachListeners();
    }
}
