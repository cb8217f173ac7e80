/*
 * Listener that never handles an event directly; each event is wrapped in a DeferredEvent and
 * given to ClientNetworkQueue.runOrQueue.
 */
package com.meltalor.ui;

import com.meltalor.util.Listener2;

public abstract class DeferredHandler implements Listener2 {

    public final void onEvent(final Object event) {
        ClientNetworkQueue.runOrQueue(new DeferredEvent(this, event));
    }

    protected abstract void handleOnUiThread(Object event);

}
