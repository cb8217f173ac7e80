package com.meltalor.swt.ui;

import com.meltalor.util.Listener2;

import org.eclipse.jface.action.StatusLineManager;

/**
 * Shows the name of the active panel in the status line whenever it changes. The update runs on
 * the UI thread.
 */
class StatusCallback implements Listener2 {
    final MainWindow owner;
    final StatusLineManager statusLine;

    StatusCallback(MainWindow owner, StatusLineManager statusLine) {
        this.owner = owner;
        this.statusLine = statusLine;
    }

    public void onEvent(Object event) {
        owner.getShell().getDisplay().asyncExec(new UpdateStatusMessage(this));
    }
}
