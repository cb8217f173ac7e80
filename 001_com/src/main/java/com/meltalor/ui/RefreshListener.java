/*
 * Relays any change on the active panel to the holder's own listeners as an empty event.
 */
package com.meltalor.ui;

import com.meltalor.util.Listener2;

class RefreshListener implements Listener2 {
    final ActiveBookHolder manager;

    RefreshListener(final ActiveBookHolder bookManager) {
        manager = bookManager;
    }

    public void onEvent(final Object book) {
        manager.changes.fireEmpty();
    }
}
