/*
 * Forwards each default-selection event from the combo to ComboEditor.pushValue, so the owner is
 * renamed to the combo's current text.
 */
package com.meltalor.swt.editors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ComboDefaultSelectListener extends org.eclipse.swt.events.SelectionAdapter {
    final ComboEditor owner;

    public void widgetDefaultSelected(SelectionEvent e) {
        this.owner.pushValue();
    }
    ComboDefaultSelectListener(ComboEditor self) {
        super();
        this.owner = self;
    }

}
