/*
 * Turns each default-selection event it receives into a call to the owning SmartComboCellEditor's
 * fireApplyEditorValue, so that event applies the cell edit.
 */
package com.meltalor.swt.editors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditorApplyListener extends org.eclipse.swt.events.SelectionAdapter {
    final SmartComboCellEditor owner;

    public void widgetDefaultSelected(SelectionEvent e) {
        this.owner.fireApplyEditorValue();
    }
    EditorApplyListener(SmartComboCellEditor self) {
        super();
        this.owner = self;
    }

}
