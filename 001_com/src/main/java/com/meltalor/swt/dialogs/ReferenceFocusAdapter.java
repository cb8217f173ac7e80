/*
 * Focus handler that, when the owner's memo field loses focus, stores that field's text as the
 * editor's description via setDescription.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class ReferenceFocusAdapter extends FocusAdapter {
    ReferenceFocusAdapter(AllocationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent e) {
        owner.editor.setDescription(owner.memoField.getText());
    }

    private final AllocationDialog owner;
}
