package com.meltalor.ui;

import com.meltalor.util.Listener2;

class ActionStateListener implements Listener2 {
    final ActiveSelectionBase action;

    ActionStateListener(final ActiveSelectionBase action2) {
        this.action = action2;
    }

    /**
     * Any event is passed on as a change of the action.
     */
    public void onEvent(final Object event) {
        this.action.notifyListeners();
    }
}
