/*
 * Turns a default-selection event from the combo panel into the cell editor's apply-value
 * notification.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditorApplyListener extends SelectionAdapter {
    final SmartComboCellEditor editor;

    EditorApplyListener(SmartComboCellEditor editor) {
        this.editor = editor;
    }

    public void widgetDefaultSelected(SelectionEvent e) {
        editor.fireApplyEditorValue();
    }
}
