/*
 * Forwards any event to the action's own listeners and ignores the event object itself.
 */
package com.meltalor.ui;

import com.meltalor.util.Listener2;

class ActionStateListener implements Listener2 {
    final ActiveSelectionBase action;

    ActionStateListener(final ActiveSelectionBase action) {
        this.action = action;
    }

    public void onEvent(final Object event) {
        this.action.notifyListeners();
    }
}
