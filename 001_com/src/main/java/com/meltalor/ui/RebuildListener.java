/*
 * Re-binds the holder to the controller's current panel on every controller change, whatever the
 * event object is.
 */
package com.meltalor.ui;

import com.meltalor.util.Listener2;

class RebuildListener implements Listener2 {
    final ActiveBookHolder manager;

    RebuildListener(final ActiveBookHolder manager) {
        this.manager = manager;
    }

    public void onEvent(final Object book) {
        manager.refresh();
    }
}
