/*
 * Focus handler that, when the owner's id field loses focus, pushes that field's text into the
 * editor through setIdText.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class DescriptionFocusAdapter extends FocusAdapter {
    DescriptionFocusAdapter(AllocationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent e) {
        owner.editor.setIdText(owner.idField.getText());
    }

    private final AllocationDialog owner;
}
