/*
 * DeferredHandler whose UI-thread step calls updateSelection on its owner, ignoring the event.
 */
package com.meltalor.ui;

class ForwardingHandler extends DeferredHandler {

    final SelectionObserver owner;

    ForwardingHandler(SelectionObserver owner) {
        this.owner = owner;
    }

    @Override
    public void handleOnUiThread(Object event) {
        this.owner.updateSelection();
    }
}
