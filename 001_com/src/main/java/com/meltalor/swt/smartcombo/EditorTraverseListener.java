/*
 * Maps traversal keys on the panel to cell-editor outcomes. Escape cancels the edit and Return
 * applies the value, and both stop normal traversal by clearing doit.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class EditorTraverseListener implements TraverseListener {
    final SmartComboCellEditor editor;

    EditorTraverseListener(SmartComboCellEditor editor) {
        this.editor = editor;
    }

    public void keyTraversed(TraverseEvent e) {
        if (SWT.TRAVERSE_ESCAPE == e.detail) {
            // An Escape whose doit another listener already cleared is left alone, so the edit is
            // not cancelled.
            if (!e.doit) {
                return;
            }
            e.doit = false;
            editor.fireCancelEditor();
        }
        if (SWT.TRAVERSE_RETURN == e.detail) {
            e.doit = false;
            editor.fireApplyEditorValue();
        }
    }
}
