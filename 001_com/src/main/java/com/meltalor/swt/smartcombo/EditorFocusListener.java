/*
 * Forwards the panel's focus-lost event to the cell editor's focusLost.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class EditorFocusListener extends FocusAdapter {
    final SmartComboCellEditor editor;

    EditorFocusListener(SmartComboCellEditor editor) {
        this.editor = editor;
    }

    public void focusLost(FocusEvent e) {
        editor.focusLost();
    }
}
