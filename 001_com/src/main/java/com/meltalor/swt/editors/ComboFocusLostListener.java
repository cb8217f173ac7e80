/*
 * When the combo loses focus, calls ComboEditor.pushValue so the text typed so far is written back
 * as the owner's name.
 */
package com.meltalor.swt.editors;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class ComboFocusLostListener extends org.eclipse.swt.events.FocusAdapter {
    final ComboEditor owner;

    public void focusLost(FocusEvent e) {
        this.owner.pushValue();
    }
    ComboFocusLostListener(ComboEditor self) {
        super();
        this.owner = self;
    }

}
