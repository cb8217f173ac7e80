/*
 * Refreshes the owning panel on any event, without looking at the payload.
 */
package com.meltalor.swt.journal;

class RefreshCallback implements com.meltalor.util.Listener2 {
    final DateRangePanel owner;

    RefreshCallback(DateRangePanel owner) {
        this.owner = owner;
    }

    public void onEvent(Object event) {
        owner.refresh();
    }

}
