/*
 * Reacts to mouse-down and focus-in events for a ComboBase and ignores every other event type.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ComboEventListener implements Listener {
    final ComboBase combo;

    ComboEventListener(ComboBase combo) {
        this.combo = combo;
    }

    public void handleEvent(Event event) {
        switch (event.type) {
        case SWT.MouseDown:
            // isWithinCombo decides whether the clicked widget belongs to the combo; clicks inside
            // it leave the layout alone, clicks elsewhere call layoutChildren(false).
            if (!combo.isWithinCombo(event.widget)) {
                combo.layoutChildren(false);
            }
            break;
        case SWT.FocusIn:
            /*
             * Focus went to a control in the combo's shell: treat it as the
             * combo losing focus.
             */
            if (((Control) event.widget).getShell() == combo.getShell()) {
                combo.handleShellEvent(SWT.FocusOut);
            }
            break;
        default:
            break;
        }
    }
}
