/*
 * Display-level key listener that runs the JFace action whose accelerator matches a key press, but
 * only while its own shell is the active shell. It combines the pressed key with the modifier mask
 * and compares the result with each action's accelerator.
 */
package com.meltalor.swt.ui;

import java.util.Collection;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

class AcceleratorListener implements Listener
{
    final Shell shell;
    final Collection actions;

    AcceleratorListener(Shell shell, Collection actions) {
        this.shell = shell;
        this.actions = actions;
    }

    public void handleEvent(Event event) {
        if (event.type != SWT.KeyDown) {
            return;
        }
        // Keys typed in any other shell, such as an open dialog, are ignored here.
        if (shell != event.display.getActiveShell()) {
            return;
        }
        // Upper-casing lets a lowercase letter match an accelerator defined with the uppercase
        // letter, for example Ctrl+s gives 'S' | SWT.CTRL.
        int hotKey = Character.toUpperCase(event.keyCode) | event.stateMask;
        for (IAction action : (Collection<IAction>)actions) {
            int actionKey = action.getAccelerator();
            if (actionKey == hotKey) {
                // A disabled match is not run, yet the key is still consumed below and no later
                // action is tried.
                if (action.isEnabled()) {
                    action.runWithEvent(event);
                }
                // Mark the key as handled so it is not processed further,
                // and stop checking for other matches.
                event.doit = false;
                return;
            }
        }
    }
}
