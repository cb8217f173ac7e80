package com.meltalor.ui;

import com.meltalor.util.Listener2;

/**
 * Refreshes an ActiveSelectionBase action whenever it is notified.
 */
class SelectionRefreshListener implements Listener2 {

    final ActiveSelectionBase command;

    SelectionRefreshListener(ActiveSelectionBase command) {
        this.command = command;
    }

    /**
     * The payload is ignored; any notification makes the action recompute its state.
     */
    public void onEvent(Object target) {
        command.refresh();
    }
}
