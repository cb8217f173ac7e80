/*
 * Re-evaluates an action's enabled state on every event, enabling it exactly when
 * owner.app.isOpen() is false; the event object is ignored.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.Listener2;

import org.eclipse.jface.action.IAction;

class ActionEnabler implements Listener2 {
    @Override public void onEvent(Object arg0) {
        action.setEnabled(!owner.app.isOpen());
    }

    ActionEnabler(MainWindow owner, IAction action) {
        this.owner = owner;
        this.action = action;
    }

    final IAction action;
    final MainWindow owner;
}
