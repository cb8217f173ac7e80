/*
 * Forwards every Listener2 event to the owning DefaultAccountsDialog, which refreshes itself; the
 * event source is ignored.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class ChangeNotifier implements Listener2 {
    
    ChangeNotifier(DefaultAccountsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Object source) {
        this.owner.refresh();
    }

    private final DefaultAccountsDialog owner;
}
