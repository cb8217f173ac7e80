/*
 * Listener2 that, on any event, sets the action's enabled state to whether the app has a file
 * open; the event payload is ignored.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.Listener2;

import org.eclipse.jface.action.Action;

class EnabledUpdater implements Listener2 {
    final Action action;
    final MainWindow      owner;

    EnabledUpdater(MainWindow owner, Action action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onEvent(Object obj) {
        action.setEnabled(owner.app.isOpen());
    }

}
