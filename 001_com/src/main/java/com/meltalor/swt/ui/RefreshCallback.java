/*
 * Forwards every event it receives to the command action's refresh, ignoring the event object.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.Listener2;

class RefreshCallback implements Listener2 {
    @Override public void onEvent(Object event) {
        target.refresh();
    }

    RefreshCallback(CommandAction target) {
        this.target = target;
    }

    final CommandAction target;
}
