package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Copies the allocation dialog's amount text (the field beside the editor's label) to the editor
 * when the field loses focus.
 */
class TextFocusLostListener extends FocusAdapter {
    TextFocusLostListener(AllocationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent e) {
        owner.editor.setAmountText(owner.referenceField.getText());
    }

    private final AllocationDialog owner;
}
