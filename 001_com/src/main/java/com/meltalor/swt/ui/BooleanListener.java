/*
 * Turns a Listener2 event carrying a Boolean into a setFlagged call on the app, reached through
 * the action's window.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.Listener2;

class BooleanListener implements Listener2 {
    final ShellDialogAction2 action;

    BooleanListener(ShellDialogAction2 shellDialogAction) {
        this.action = shellDialogAction;
    }

    public void apply(Boolean bool) {
        // A null event value fails here with a NullPointerException.
        boolean b = bool.booleanValue();
        action.window.app.setFlagged(b);
    }

    @Override
    public void onEvent(Object obj) {
         apply((Boolean) obj);
    }
}
