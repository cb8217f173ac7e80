/*
 * Runnable that runs the stored Action2 command each time it is executed.
 */
package com.meltalor.swt.ui;

import com.meltalor.actions.Action2;

class TaskRunnable implements Runnable
{
    final Action2 action;

    final WelcomePanel panel;

    TaskRunnable(WelcomePanel parent, Action2 action) {
        this.panel = parent;
        this.action = action;
    }

    public void run() {
        action.run();
    }
}
