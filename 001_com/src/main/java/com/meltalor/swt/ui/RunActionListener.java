/*
 * Runs a JFace action whenever the widget it is attached to is selected; it calls run(), not
 * runWithEvent, so the selection event's details are not passed on.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RunActionListener extends SelectionAdapter {
    @Override public void widgetSelected(SelectionEvent arg0) {
        action.run();
    }

    RunActionListener(IAction action) {
        this.action = action;
    }

    final IAction action;
}
