/*
 * Passes every Listener2 event to the owning AllocationDialog by calling its updateWithoutRedraw;
 * the event object itself is ignored.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class ChangeCallback implements Listener2 {

    final AllocationDialog target;

    ChangeCallback(AllocationDialog target) {
        this.target = target;
    }

    @Override
    public void onEvent(Object ignored) {
        target.updateWithoutRedraw();
    }
}
