/*
 * Listener for the main window's global shortcuts that dispatches a KeyDown event to saving the
 * log, toggling the VAT summary or opening the info dialog.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Handles the main window's global key bindings, with alternative bindings
 * for Command + Alt.
 */
class KeyBindingListener implements Listener {
    final MainWindow owner;

    KeyBindingListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(org.eclipse.swt.widgets.Event e) {
        // Every event type other than KeyDown is ignored.
        if (e.type == SWT.KeyDown) {
            // Only the save-log shortcut sets doit to false, so the other shortcuts still reach
            // the focused widget.
            if (isSaveLogKey(e)) {
                e.doit = false;  // suppress event
                owner.saveLogFile();
            } else if (e.keyCode == SWT.F7 && e.stateMask == (SWT.CTRL | SWT.SHIFT)) {
                owner.toggleVatSummary();
            } else if (isAltKey(e)) {
                owner.openInfoDialog();
            }
        }
    }

    /**
     * Ctrl+F6, or Command+Alt+R; SWT reports letter keys as lowercase characters in keyCode.
     */
    private boolean isAltKey(Event e) {
        if (e.keyCode == SWT.F6 && e.stateMask == SWT.CTRL)
            return true;
        if (e.keyCode == 'r' && e.stateMask == (SWT.COMMAND | SWT.ALT))
            return true;
        return false;
    }

    /**
     * Ctrl+F9, or Command+Alt+Z, each with no other modifier held.
     */
    private boolean isSaveLogKey(Event e) {
        if (e.keyCode == SWT.F9 && e.stateMask == SWT.CTRL)
            return true;
        if (e.keyCode == 'z' && e.stateMask == (SWT.COMMAND | SWT.ALT))
            return true;
        return false;
    }
}
