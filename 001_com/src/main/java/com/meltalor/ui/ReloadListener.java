package com.meltalor.ui;

import com.meltalor.util.Listener2;

/**
 * Refreshes the command menu whenever it is notified.
 */
class ReloadListener implements Listener2 {

    final CommandMenu command;

    ReloadListener(CommandMenu command) {
        this.command = command;
    }

    /**
     * The source is ignored; every notification rebuilds the command list.
     */
    public void onEvent(Object source) {
        command.refreshCommands();
    }
}
