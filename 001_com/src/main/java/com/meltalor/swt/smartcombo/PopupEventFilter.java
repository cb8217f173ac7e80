/*
 * Dispatches a SmartCombo's events by source widget. Text-field events are forwarded, and button
 * and control events go to their handlers. An event from the owner's shell passes FocusOut to
 * changeDropState, and events from other widgets are ignored.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PopupEventFilter implements Listener {
    final SmartCombo owner;

    PopupEventFilter(SmartCombo owner) {
        this.owner = owner;
    }

    public void handleEvent(Event e) {
        if (owner.textField == e.widget) {
            owner.forwardEvent(e);
        } else if (owner.button == e.widget) {
            owner.handleButtonEvent(e);
        } else if (owner == e.widget) {
            owner.handleControlEvent(e);
        } else if (owner.getShell() == e.widget) {
            owner.changeDropState(SWT.FocusOut);
        }
    }
}
