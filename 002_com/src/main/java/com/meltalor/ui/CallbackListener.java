/*
 * Listener that ignores the event object and asks its owning SelectionObserver to refresh each
 * time.
 */
package com.meltalor.ui;

import com.meltalor.util.Listener2;

class CallbackListener implements Listener2 {

    final SelectionObserver owner;
    final ActionGroup source;

    CallbackListener(SelectionObserver owner, ActionGroup group) {
        this.owner = owner;
        this.source = group;
    }
    
    public void onEvent(Object event) {
        owner.refresh();
        return;
    }
}
