/*
 * Cancels Escape and Return traversals by clearing doit, so those keys do not move focus or
 * trigger the shell's default or cancel handling. Other traversals pass through untouched.
 */
package com.meltalor.swt.editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class KeyTraverseBlocker implements org.eclipse.swt.events.TraverseListener{
    final SmartComboCellEditor editor;

    public void keyTraversed(TraverseEvent e) {
        if (e.detail == SWT.TRAVERSE_ESCAPE || e.detail == SWT.TRAVERSE_RETURN) {
            e.doit = false;
        }
    }
    KeyTraverseBlocker(SmartComboCellEditor self) {
        super();
        this.editor = self;
    }
}
