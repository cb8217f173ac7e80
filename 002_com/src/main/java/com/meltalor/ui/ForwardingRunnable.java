/*
 * Runnable that calls onChanged on the SelectionObserver it was given.
 */
package com.meltalor.ui;

class ForwardingRunnable implements Runnable {

    final SelectionObserver owner;

    ForwardingRunnable(SelectionObserver owner) {
        this.owner = owner;
    }
    
    public void run() {
        owner.onChanged();
    }
}
