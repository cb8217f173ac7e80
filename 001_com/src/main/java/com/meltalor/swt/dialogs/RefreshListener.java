/*
 * Refreshes the owner dialog on every event, whatever the event object is.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class RefreshListener implements Listener2 {

    final OpeningBalanceDialog owner;

    RefreshListener(OpeningBalanceDialog _owner) {
        this.owner = _owner;
    }

    public void onEvent(Object event) {
        owner.refresh();
    }
}
