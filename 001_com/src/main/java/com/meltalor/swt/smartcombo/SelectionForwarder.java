/*
 * Calls the owning SmartComboPanel's commitSelection whenever the watched widget reports a
 * selection; default selection is ignored.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionForwarder extends SelectionAdapter {
    final SmartComboPanel owner;
    
    SelectionForwarder(SmartComboPanel owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent arg0) {
        owner.commitSelection();
    }
}
