package com.meltalor.swt.ui;

import com.meltalor.actions.Action2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runs the command when its menu item is selected. A menu item is only enabled while the command is
 * available, so run() does not meet an unavailable command here.
 */
class ExecuteSelectionListener extends SelectionAdapter {
    final Action2 action;

    ExecuteSelectionListener(Action2 action) {
        this.action = action;
    }

    @Override public void widgetSelected(SelectionEvent e) {
        action.run();
    }
}
